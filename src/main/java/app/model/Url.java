/*
 * Holds one public url string, set directly or through the two-argument constructor.
 */
package app.model;

public class Url  {

    public  String url;

    public  Url(){

    }

    public Url(String url, String caption) {
        this.url = url;

    }

}
