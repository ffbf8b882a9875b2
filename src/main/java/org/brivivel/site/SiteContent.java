/*
 * Builds the site's authors, categories, projects and snippets once per process. Each object
 * refers to the ones made before it, so parents come first, then projects, then snippets.
 */
package org.brivivel.site;

// the site's content, made once per process; each constructor registers its piece in the static lists
final class SiteContent {

    static void load () {
        // A non-empty category list doubles as the loaded flag, so repeated calls do nothing.
        if (!Category.categories.isEmpty ()) {
            return;
        }
        final Author ann = new Author ("Ann Hale", "snippets.example/authors/ann");
        final Author bo = new Author ("Bo Reyes", "snippets.example/authors/bo");
        // A null parent makes a top-level category, listed on the home page.
        final Category algorithms = new Category ("Algorithms", "algorithms", null);
        final Category sorting = new Category ("Sorting & Searching", "sorting", algorithms);
        final Category web = new Category ("Web", "web", null);
        final Project sortKit = new Project ("Sort Kit", "Small sorting routines.", ann, sorting);
        final Project fetch = new Project ("Fetch & Parse", "Reading pages and their links.", bo, web);
        new Snippet ("Insertion sort", 7, ann, "for (int i = 1; i < a.length; i++)\n"
            + "    for (int j = i; j > 0 && a [j - 1] > a [j]; j--)\n        swap (a, j, j - 1);", sortKit);
        new Snippet ("Binary search", 17, ann, "i = bisect.bisect_left(a, x)\nfound = i < len(a) and a[i] == x", sortKit);
        new Snippet ("Get a page", 15, bo, "<?php echo file_get_contents ('page.html'); ?>", fetch);
        new Snippet ("List links", 14, bo, "document.querySelectorAll ('a[href]').forEach (a => console.log (a.href));", fetch);
    }
}
