package com.welvolor.bbwtt.welvolor_utills.allen;

import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.view.View;

public class DeleteSearchViewLine {

    /** Removes the underline of the search field by clearing its plate's background. */
    public static void delete(SearchView searchView) {
        View plate = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
