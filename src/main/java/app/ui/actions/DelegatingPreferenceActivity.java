package app.ui.actions;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import b.b.c.l_2;
import b.b.c.m_2;
import b.f.c_2;

/**
 * Routes content, title, menu and lifecycle calls through a lazily created delegate.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    public l_2 delegate;

    /**
     * Created on first use and then reused, so every forwarded call reaches the same instance.
     */
    public final l_2 getDelegate() {
        if (this.delegate == null) {
            // unused read of the shared delegate registry
            c_2<WeakReference<l_2>> activeDelegates = l_2.c;
            this.delegate = new m_2(this, null, null, this);
        }
        return this.delegate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The delegate runs before super.onCreate. Keep that order when adding steps.
        getDelegate().i();
        getDelegate().l(bundle);
        super.onCreate(bundle);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // This and the later callbacks reach the delegate only after super has run.
        getDelegate().n(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().k(configuration);
    }

    @Override
    public void setContentView(int i) {
        // None of the setContentView overloads call super. Content is placed only through the
        // delegate.
        getDelegate().u(i);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().w(view, layoutParams);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().v(view);
    }

    @Override
    public void onTitleChanged(CharSequence charSequence, int i) {
        super.onTitleChanged(charSequence, i);
        getDelegate().z(charSequence);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().c(view, layoutParams);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().o();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().r();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().m();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Menu invalidation and the menu inflater also come from the delegate, not the framework.
        getDelegate().j();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().g();
    }
}
