/*
 * Supplies the drawer's two-level menu from two groups built in the constructor. Each group is an
 * ItemSource, and its item list gives the child rows. getChildView shows a child's name, an icon
 * loaded from the application's assets and a channel count. getGroupView shows the group's title
 * and icon, plus a fold indicator only when the group has children.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Адаптер для меню
 */
public class MainMenuAdapter extends BaseExpandableListAdapter {
    /**
     * Основной контекст приложения, в котором работает адаптер
     */
    private Context context;

    /**
     * Массив со всеми группами в меню
     */
    private ArrayList groups;

    /**
     * Создаёт адаптер с группами пульта и каналов
     * @param context Контекст
     */
    MainMenuAdapter(Context context){
        this.context = context;
        groups = new ArrayList<>();
        // List position is the group id: 0 is the remote group and 1 is the channels group.
        groups.add(new ItemSource(this, R.string.remote, R.drawable.remote));
        groups.add(new ChannelSource(this, R.string.channels, R.drawable.channels, this.context));
    }

    @Override
    public Object getChild(int i, int i1) {
        // A child is the group's item at index i1; getChildView reads it as a String.
        return ((ItemSource) getGroup(i)).getItems().get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Just the position inside the group, so children of different groups share ids.
        return i1;
    }

    /**
     * Метод отрисовки элемента группы
     * @param i Какая группа
     * @param i1 Какой элемент
     * @param b Является ли последним дочерним элементом группы
     * @param view View
     * @param viewGroup Группа, в которую входит элемент
     * @return View элемента
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        // Inflates only when the list passes no recycled row; a reused row is overwritten below.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.category_item, null);
        }

        String chan = (String) getChild(i,i1);
        TextView txtListChild = (TextView) view
                .findViewById(R.id.channel_list_name);

        txtListChild.setText(chan);
        ImageView img = (ImageView) view.findViewById(R.id.channel_list_image);
        try {
            RemoteControlApplication application = (RemoteControlApplication) context.getApplicationContext();
            // Icon file name: spaces are removed, then "/" is replaced, so "News / Sport" gives
            // "/channellists/NewsиSport.png".
            String iconName = chan.replace(" ", "");
            iconName = iconName.replace("/","и");
            Drawable draw = new BitmapDrawable(context.getResources(), application.openAsset("/channellists/" + iconName + ".png"));
            img.setImageDrawable(draw);
        } catch (IOException e) {
            // A missing or unreadable icon falls back to the generic tv drawable.
            img.setImageResource(R.drawable.tv);
        }

        TextView channelCount = (TextView) view.findViewById(R.id.count_channels);
        // The group is cast to ChannelSource, so only that group type may have children shown
        // here.
        channelCount.setText(Integer.valueOf(((ChannelSource) getGroup(i)).countChannels(chan)).toString());
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        return ((ItemSource) getGroup(i)).getItems().size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Отрисовывает группу элементов
     * @param i Группа
     * @param b Развёрнута ли группа?
     * @param view View группы
     * @param viewGroup Основная группа, в которой находится группа
     * @return View самой группы
     */
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.main_menu_item, null);
        }
        TextView expand = (TextView) view.findViewById(R.id.group_indicator);
        // The indicator shows only for groups with children, and the expanded flag b picks its
        // text.
        if (getChildrenCount(i)!=0) {
            expand.setVisibility(View.VISIBLE);
            if (!b) {
                expand.setText(R.string.channels_folded);
            } else {
                expand.setText(R.string.channels_unfolded);
            }
        } else {
            // INVISIBLE keeps the indicator's space in the row layout.
            expand.setVisibility(View.INVISIBLE);
        }

        // Every group is cast to ItemSource here, as in getChild and getChildrenCount.
        ItemSource group = (ItemSource) getGroup(i);
        TextView header = (TextView) view.findViewById(R.id.text_group_item);
        header.setText(group.titleId);

        ImageView img = (ImageView) view.findViewById(R.id.image_group_item);
        img.setImageResource(group.iconId);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child row is selectable, so child taps can reach the click listener.
        return true;
    }

}
