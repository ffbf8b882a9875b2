/*
 * A snippet is a named piece of code with a numeric language code and an author; it is reachable
 * only through the project whose snippets list it joins on construction. findByName walks every
 * project and its snippets in order, and languageName turns the code into a display name.
 */
package org.brivivel.site;

import java.util.Iterator;

public final class Snippet {
 
    /**
     * project must be non-null; the snippet keeps no reference back to it.
     */
    public Snippet (String name, int language, Author author, String code, Project project) {
        this.name = name;
        this.language = language;               
        this.author = author;        
        this.code = code;
           
        project.snippets.add (this);
    }
 
    /**
     * Returns the first match across all projects, checking projects in creation order and each
     * project's snippets in insertion order; null when none matches.
     */
    public final static Snippet findByName (String name) {       
        Iterator<Project> iterator = Project.projects.iterator ();       
        while (iterator.hasNext ()) {   
            Project project = iterator.next ();  
            for (int i = 0; i < project.snippets.size (); i++) {
                Snippet snippet = project.snippets.get (i);
                if (snippet.matchesName (name)) {
                    return snippet;
                }
            }
        }      
        return null;
    } 

    /**
     * Codes outside the listed cases, including 11, 12 and anything below 7, give an empty string;
     * for example 14 gives "Java Script".
     */
    public final String languageName() {        
        String  name = "";
        switch (language) { 
            case 7 : name =  "Java"; break;    
            case 8 : name =  "C/C++"; break;
            case 9 : name =  "C#"; break;
            case 10 : name =  "Ada";  break;
            case 13 : name =  "Delphi/Pascal"; break;            
            case 14 : name =  "Java Script";  break;
            case 15 : name =  "Php"; break;
            case 16 : name =  "Perl";  break;
            case 17 : name =  "Python"; break;
            case 18 : name =  "Basic";  break;
            case 19 : name =  "Ruby";  break;
            case 20 : name =  "Java Block";  break;  
            case 21 : name =  "Haskell";  break;  
            case 22 : name =  "Mathematica";  break;  
            case 23 : name =  "Matlab";  break;  
            case 24 : name =  "Action Script";  break;  
            default : name =  ""; break;
        }
        return name;
    }

    public final boolean matchesName (String name) {        
        return this.name.equals (name);
    } 
  
    public String name;
    public int language;
    public String code;
    public Author author;

}
