/*
 * Builds the prayer-time list for the active location. It reads that location from Prefs, loads
 * the rows stored for it and for today's date integer from the local database, and binds them to
 * the ListView through ImsakiyeAdapter.
 */
package com.telvimex.ramazan_imsakiye.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.adapter.ImsakiyeAdapter;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.VakitModel;

import java.util.List;

public class ListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);


        ListView listViewPrayerList = root.findViewById(R.id.listViewPrayerList);

        LocationModel locationModel = Prefs.getActiveLocation();
        int dateInt;
        // An id of 0 skips the database, and the list gets no adapter, so it shows nothing.
        if (locationModel.id != 0) {
            dateInt = Utils.getDateInt();
            MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
            // Rows are read on the main thread each time the view is created. DistrictActivity
            // stores them under the same location id that it saves as active.
            List<VakitModel> list = db.getPrayerList(locationModel.id, dateInt);
            ImsakiyeAdapter imsakiyeAdapter = new ImsakiyeAdapter(getActivity(), R.layout.list_item_imsakiye, list);
            listViewPrayerList.setAdapter(imsakiyeAdapter);
        }

        return root;
    }
}
