/*
 * Builds a fixed six-entry menu of label and icon pairs once and shows it in a GridView through
 * HomeAdapter. Four labels come from string resources and two are literal text.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvenix.kekanepc.libraryapp.Adapter.HomeAdapter;
import com.velvenix.kekanepc.libraryapp.Data.mainList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    GridView gridView;
    /**
     * Filled in onCreate rather than onCreateView, so a recreated view reuses the same six entries
     * instead of appending more. The add order below is the order handed to HomeAdapter.
     */
    List<mainList> list = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString needs the fragment attached to a context, which already holds by onCreate.
        list.add(new mainList(getString(R.string.new_book), R.drawable.book));
        list.add(new mainList(getString(R.string.rare_book), R.drawable.rarebook));
        list.add(new mainList("उपक्रम", R.drawable.eventicon));
        list.add(new mainList(getString(R.string.book_search), R.drawable.booksearch));
        list.add(new mainList(getString(R.string.readers_choice), R.drawable.vachakpasanti1));
        list.add(new mainList("माझे सदस्यत्व ", R.drawable.transaction));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        gridView = v.findViewById(R.id.gridlay);
        HomeAdapter adapter = new HomeAdapter(getContext(), list);
        gridView.setAdapter(adapter);
        return v;
    }
}
