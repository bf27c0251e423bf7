package com.galletro.sql.jdbcx.wrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects depending on one connection wrapper: its metadata or result-set wrappers, or the
 * real statements it made. They are held weakly, so one its user dropped can be collected;
 * notifyGarbage then drops the entry.
 */
public class Dependends
{
	private List<WeakReference<Object>> dependends = new ArrayList<>();

	public synchronized void add(Object dependend)
	{
		dependends.add(new WeakReference<>(dependend));
	}

	/**
	 * Closes each wrapper still held; an entry that is no wrapper is left to its own close.
	 */
	public synchronized void doClose()
	{
		for (WeakReference<Object> ref : dependends)
		{
			Object dependend = ref.get();
			if (dependend instanceof Wrapper)
				((Wrapper) dependend).doClose();
		}
	}

	/**
	 * The real objects still open: a wrapper's realObject (null once it is closed), or the entry
	 * itself when it is no wrapper.
	 */
	public synchronized List<Object> getRealObjects()
	{
		List<Object> realObjects = new ArrayList<>();
		for (WeakReference<Object> ref : dependends)
		{
			Object dependend = ref.get();
			if (dependend instanceof Wrapper)
				dependend = ((Wrapper) dependend).realObject();
			if (dependend != null)
				realObjects.add(dependend);
		}
		return realObjects;
	}

	public synchronized void notifyGarbage()
	{
		dependends.removeIf(ref -> ref.get() == null);
	}
}
