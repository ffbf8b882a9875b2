/*
 * A project groups snippets under one author and category; constructing it starts an empty snippet
 * list and registers it in the static projects list that findByTitle and Snippet.findByName both
 * scan.
 */
package org.brivivel.site;

import java.util.ArrayList;
import java.util.Iterator;

public final class Project {

    public Project (String title, String description, Author author, Category category) {
        this.title = title;
        this.description = description;
        this.author = author;
        this.category = category;
        snippets = new ArrayList<>();

        projects.add (this);
    }

    /**
     * First exact title match in creation order; a null title matches nothing because equals(null)
     * is false.
     */
    public final static Project findByTitle (String title) {
        Iterator<Project> iterator = projects.iterator ();
        while (iterator.hasNext ()) {
            Project project = iterator.next ();
            if (project.title.equals (title)) {
               return project;
            }
        }
        return null;
    }  

    public static ArrayList<Project> projects = new ArrayList<> ();

    public String title;
    public String description;
    public Author author;
    public Category category;

    public ArrayList<Snippet> snippets;

}
