package com.zenrorio.virtualremotecontrol;

import android.content.Context;

import java.util.List;

/**
 * Supplies the drawer menu's channel group. Its entries are the category keys of the application's
 * channel store, and countChannels gives the size of one category.
 */
class ChannelSource extends ItemSource
{
    private Context context;

    ChannelSource(MainMenuAdapter adapter, int titleId,
                         int iconId, Context context)
    {
        super(adapter, titleId, iconId);
        this.context = context;
    }

    public int countChannels(String category)
    {
        // Fails for a category the store does not hold, as sizeOf does.
        return ((RemoteControlApplication)this.context.getApplicationContext()).
                getChannelStore().sizeOf(category);
    }

    @Override
    public List getItems()
    {
        return ((RemoteControlApplication)this.context.getApplicationContext()).
                getChannelStore().getKeys();
    }
}
