/*
 * Shows a list of service names as list-view rows, binding each name into a service_item row. Each
 * row gets a click listener that starts connecting to the service it names.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ServiceAdapter extends BaseAdapter {
    Context context;

    private List items;

    public ServiceAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    public void refresh(){
    }

    /**
     * Replaces the list reference; every item must be a String, because getView casts it.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, so only new rows are inflated; the click listener is still set
        // on every bind and replaces any earlier one.
        if(view == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.service_item, null);
        }
        TextView serviceName = (TextView)view.findViewById(R.id.service_name);
        serviceName.setText((String)getItem(i));
        view.setOnClickListener(new ServiceClickListener(this));
        return view;
    }
}
