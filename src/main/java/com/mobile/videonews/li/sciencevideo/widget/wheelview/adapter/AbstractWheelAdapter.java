/*
 * Base wheel adapter that keeps the data-set observers and passes change and invalidation events
 * on to each of them. Subclasses call notifyDataChanged or notifyInvalidated after altering their
 * data.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelAdapter
{
	/**
	 * Observers
	 */
	private List<DataSetObserver> observers;
	
	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		// Default is no filler view; AbstractTextWheelAdapter overrides this.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) 
	{
		// The list is made on first registration; unregister and both notify methods treat a null
		// list as having no observers.
		if (observers == null) 
		{
			observers = new LinkedList<DataSetObserver>();
		}
		// Duplicates are kept, so an observer registered twice is notified twice and each
		// unregister call removes one entry.
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) 
	{
		if (observers != null) 
		{
			observers.remove(observer);
		}
	}
	
	/**
	 * Notifies observers about data changing
	 */
	protected void notifyDataChanged() 
	{
		if (observers != null) 
		{
			for (DataSetObserver observer : observers) 
			{
				observer.onChanged();
			}
		}
	}
	
	/**
	 * Notifies observers about invalidating data
	 */
	protected void notifyInvalidated() 
	{
		if (observers != null) 
		{
			for (DataSetObserver observer : observers) 
			{
				observer.onInvalidated();
			}
		}
	}
}
