/*
 * Holds the comment-panel state for one verse: whether it shows, the chosen comment source and the
 * HTML text built for it. fillCommentText reads the rows for the current source and the verse's
 * book, chapter and verse, and clearComment hides the panel and resets the rest.
 */
package com.brivonix.ibible.adapters;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.ibible.descriptors.TComment;
import com.brivonix.ibible.ibible.descriptors.TCommentSource;

import java.util.ArrayList;

public class TCommentsOpciones {

    public boolean isShowing = false;
    public ArrayList<TCommentSource> commentsSources = new ArrayList<TCommentSource>();
    public String commentText = "";
    public int currentIdComSource = 1;
    public String currentComSourceName = "";
    public TScriptureItem scriptureItem;

    public void fillCommentText(IBibleApplication _app) {
        ArrayList<TComment> _coms = _app.getiBibleDB().comments.getRows(currentIdComSource, scriptureItem.scripture.bookIndex, scriptureItem.scripture.chapter, scriptureItem.scripture.verse);
        if (_coms.size() > 0) {
            commentText = "";
            for (TComment _com: _coms) {
                // Each row's HTML gets a trailing break tag, so two rows a and b give
                // "a</br>b</br>". An empty result leaves the text empty.
                commentText += _com.commentsHTML + "</br>";
            }
        }
        else
            commentText = "";

    }

    public void clearComment() {
        isShowing = false;
        currentComSourceName = "";
        // Leaves -1 as the source id, not the initial 1.
        currentIdComSource = -1;
        commentText = "";
    }
}
