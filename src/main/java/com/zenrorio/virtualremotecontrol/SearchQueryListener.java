/*
 * Turns search text into a one-item list for handleVoiceResults, passing false where voice results
 * pass true.
 */
package com.zenrorio.virtualremotecontrol;

import android.widget.SearchView;

import java.util.ArrayList;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    SearchQueryListener (MainActivity activity) {
        this.activity = activity;
    }

    private void search(String query) {
        ArrayList<String> list = new ArrayList<>();
        list.add(query);
        activity.handleVoiceResults(list, false);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Clearing the text starts no search, but a submit searches even an empty query.
        if (query.length() > 0) {
            search(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        // false leaves SearchView's own handling in place.
        return false;
    }
}
