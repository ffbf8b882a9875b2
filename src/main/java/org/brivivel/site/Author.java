/*
 * Holds an author's name and URL; every constructed Author adds itself to the shared static
 * authors list, in creation order.
 */
package org.brivivel.site;

import java.util.ArrayList;

public final class Author {
    
    public Author (String name, String url) {
        this.name = name;
        this.url = url;
       
        authors.add (this);
    }

    public static ArrayList<Author> authors = new ArrayList<> ();

    private String name;
    public String url;
}
