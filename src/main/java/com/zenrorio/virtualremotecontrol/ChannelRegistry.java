/*
 * Holds the channels of each category in insertion order and tells registered DataSetObservers
 * when the content is reset. reload makes a new loader, clears the cache and notifies observers,
 * then asks the application to fetch channels with that loader. Observers sit in a synchronized
 * list.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChannelRegistry {

	private List observers = Collections.synchronizedList(new ArrayList());
	Map cache = new LinkedHashMap();
	Context context;
	private ChannelLoader loader;

	void reset() {
		cache.clear();
		notifyObservers();
	}

	public int sizeOf(String category) {
		// Throws NullPointerException for a category not in the cache.
		return ((List) this.cache.get(category)).size();
	}

	ChannelRegistry(Context context) {
		this.context = context;
	}

	final void notifyObservers() {

		// Iterating a synchronized list requires holding its lock.
		synchronized (this.observers) {
			Iterator i = observers.iterator();

			while (i.hasNext()) {
				((DataSetObserver) i.next()).onChanged();
			}
		}
	}

	public List getChannels(String category) {
		return (List) cache.get(category);
	}

	public void reload() {
		RemoteControlApplication application = (RemoteControlApplication) this.context
				.getApplicationContext();

		loader = new ChannelLoader(this);
		// The reset comes before the fetch, so observers first see an empty cache.
		reset();
		application.fetchChannels(loader);
	}

	public void addObserver(DataSetObserver observer) {
		this.observers.add(observer);
	}

	public List getKeys() {
		return new ArrayList(this.cache.keySet());
	}

	public void removeObserver(DataSetObserver observer) {
		this.observers.remove(observer);
	}
}
