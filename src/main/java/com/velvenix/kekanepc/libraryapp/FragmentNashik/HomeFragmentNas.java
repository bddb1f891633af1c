/*
 * Builds the home menu for the second library as a grid of labelled icons. onCreate fills a list
 * of six mainList entries, each pairing a label with a drawable. Each time the view is created,
 * that list is bound to the GridView through a HomeAdapterNashik.
 */
package com.velvenix.kekanepc.libraryapp.FragmentNashik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvenix.kekanepc.libraryapp.AdapterNashik.HomeAdapterNashik;
import com.velvenix.kekanepc.libraryapp.Data.mainList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNas extends Fragment {


    GridView gridView;
    /**
     * Filled in onCreate rather than onCreateView, so the list is built once per fragment instance
     * and a recreated view reuses it without duplicates.
     */
    List<mainList> list = new ArrayList<>();
    public HomeFragmentNas() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Grid cells appear in this insertion order; four labels come from string resources and
        // two are written inline.
        list.add(new mainList(getString(R.string.new_book),R.drawable.book));
        list.add(new mainList(getString(R.string.rare_book),R.drawable.rarebook));
        list.add(new mainList("आगामी उपक्रम",R.drawable.eventicon));
        list.add(new mainList(getString(R.string.book_search),R.drawable.booksearch));
        list.add(new mainList(getString(R.string.readers_choice),R.drawable.vachakpasanti1));
        list.add(new mainList("देवघेव",R.drawable.transaction));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_home, container, false);
        initView(v);
        // A new adapter is made over the same list for each new view.
        HomeAdapterNashik adapter=new HomeAdapterNashik(getContext(),list);
        gridView.setAdapter(adapter);
        return v;
    }

    private void initView(View v) {
        gridView=(GridView)v.findViewById(R.id.gridlay);
    }
}
