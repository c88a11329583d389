/*
 * Finds TV channels from the application's channel store by name. It keeps two maps. One maps
 * lower-cased channel names to their Channel and is rebuilt on construction and each time the
 * store notifies this observer. The other maps aliases to channel names and is read once from an
 * XML resource. buildItems looks each requested name up through both maps by substring match and
 * returns one or two ChannelItems per name.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.DataSetObserver;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ChannelIndex extends DataSetObserver {

	/**
	 * Lower-cased channel name to its Channel; only the TV category is indexed.
	 */
	private HashMap channelMap = new HashMap();
	/**
	 * Lower-cased alias to the lower-cased channel names it stands for; an alias listed under
	 * several channels collects all of them.
	 */
	private HashMap aliasMap = new HashMap();

	private Context context;

	public ChannelIndex(Context context) {
		super();

		this.context = context;
		RemoteControlApplication application = (RemoteControlApplication) this.context.getApplicationContext();
		if (application != null) {
			// Registers before the first load, so later store changes also rebuild the map.
			application.getChannelStore().addObserver(this);
			this.loadChannels(application.getChannelStore());
		}

		// Aliases come from resources rather than the store, so they load even when the
		// application check above fails.
		loadAliases();
	}

	/**
	 * Leaves context null and both maps empty; buildItems then yields one item per name, with no
	 * matches.
	 */
	public ChannelIndex() {

	}

	private ArrayList<Channel> findChannels(String name) {
		ArrayList<Channel> result = new ArrayList<Channel>();

		Iterator i = channelMap.keySet().iterator();

		while (i.hasNext()) {
			String key = (String) i.next();
			// Substring match on lower-cased keys: "news" matches both "bbc news" and "sky news",
			// so one name can yield several channels.
			if (key.contains(name)) {
				result.add((Channel) channelMap.get(key));
			}
		}

		return result;
	}

	private void loadAliases() {
		aliasMap.clear();
		try (XmlResourceParser parser = context.getResources().getXml(
					R.xml.channel_name_alias)) {

			// Each alias element attaches to the channel element that most recently preceded it.
			String currentChannel = "";
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					if (parser.getName().equals("channel")) {
						// The first attribute is taken, whatever its name.
						currentChannel = parser.getAttributeValue(0)
								.toLowerCase();
					} else if (parser.getName().equals("alias")) {
						String name = parser.getAttributeValue(0).toLowerCase();
						ArrayList<String> list;
						if (!aliasMap.containsKey(name)) {
							list = new ArrayList<String>();
							aliasMap.put(name, list);
						} else {
							list = (ArrayList<String>) aliasMap.get(name);
						}

						list.add(currentChannel);
					}
				}
				// Advances on every event, not only on start tags, so the loop reaches
				// END_DOCUMENT.
				parser.next();
			}

		} catch (Throwable t) {
			// A parse failure is shown in a long toast, and any aliases read before it are kept.
			Toast.makeText(context, "Request failed: " + t.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	private void loadChannels(ChannelRegistry registry) {
		channelMap.clear();
		// Only the TV category is read; if the store has none, the map stays empty.
		List list = registry
				.getChannels(RemoteControlApplication.translateCategory("TV"));

		if (list != null) {
			Iterator i = list.iterator();

			while (i.hasNext()) {
				Channel c = (Channel) i.next();
				// Names that differ only in case collapse to one entry, and the later channel
				// wins.
				channelMap.put(c.getName().toLowerCase(), c);
			}
		}
	}

	public ArrayList<ChannelItem> buildItems(List names) {
		ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

		Iterator<String> i = names.iterator();
		while (i.hasNext()) {
			String name = i.next().toLowerCase();

			ArrayList<String> aliases = (ArrayList<String>) aliasMap.get(name);
			// When the name is an alias, an extra item lists the matches of every channel it
			// stands for, placed before the item for the name itself.
			if (aliases != null) {
				ArrayList<Channel> aliasMatches = new ArrayList<Channel>();
				Iterator<String> j = aliases.iterator();
				while (j.hasNext()) {
					aliasMatches.addAll(findChannels(j.next()));
				}
				channels.add(new ChannelItem(this, name, aliasMatches));
			}
			// Added even with no matches, so every requested name yields at least one item.
			channels.add(new ChannelItem(this, name, findChannels(name)));
		}
		return channels;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		RemoteControlApplication application = (RemoteControlApplication) context
				.getApplicationContext();
		if (application != null) {
			application.getChannelStore().removeObserver(this);
		}
	}

	@Override
	public void onChanged() {
		// Rebuilds only the channel map; aliases are not reloaded.
		super.onChanged();

		RemoteControlApplication application = (RemoteControlApplication) context
				.getApplicationContext();
		if (application != null) {
			this.loadChannels(application.getChannelStore());
		}
	}
}
