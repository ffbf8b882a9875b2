/*
 * Category records form a tree through parent links and register themselves in a static list on
 * construction; findByTitle scans that list in creation order.
 */
package org.brivivel.site;

import java.util.ArrayList;
import java.util.Iterator;

public final class Category {

    public Category (String title, String slug, Category parent) {
        this.title = title;
        this.slug = slug;
        this.parent = parent;

        categories.add (this);
    } 

    /**
     * Returns the first category whose title is exactly equal, or null when none matches or title
     * is null.
     */
    public final static Category findByTitle (String title) {
        if (title != null) {
           Iterator<Category> iterator = categories.iterator ();
           while (iterator.hasNext ()) {
               Category category = iterator.next ();
               if (category.title.equals (title)) {
                   return category;
               }
           }
        }
        return null;
    }

    public static ArrayList<Category> categories = new ArrayList<> ();

    public String title;
    public String slug;
    public Category parent;
}
