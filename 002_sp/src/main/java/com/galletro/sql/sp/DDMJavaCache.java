package com.galletro.sql.sp;

import java.util.Hashtable;

/**
 * The cache uses a LRU algorithm.
 * LRU - Least recently Used algorithm
 */

public class DDMJavaCache {
    public native void log(String msg);
    public native void err(String msg);

    Hashtable dhcache;
    private String lruList[];
    private int max_entries;
    private int no_of_elem = 0;

    /**
     * Capacity is fixed at max_entries. Slot 0 of lruList holds the most recently used key and
     * slot no_of_elem-1 the least recently used; dhcache holds the values.
     */
    public DDMJavaCache(int max_entries)
    {
        dhcache = new Hashtable(max_entries);
        lruList = new String[max_entries];
	this.max_entries = max_entries;
    }

    public Object get(String key) throws Exception
    {
	/* search for the entry */
	int i = 0;
	// The scan covers only live slots. Shifting slots 0..i-1 right by one overwrites slot i, so a
	// hit moves to the front; for example, a hit at i=2 turns [a,b,c] into [c,a,b].
	while (i < no_of_elem && !(key.equals(lruList[i])))
	    i++;
	if (i == no_of_elem)
	    return null;

	/* remove entry from the LRU list */
	System.arraycopy(lruList, 0, lruList, 1, i);

	/* add the entry to the head of the LRU list */
	lruList[0] = new String(key);

	return dhcache.get(key);
    }
    
    public void put(String key, Object value)
    {
	/* remove an entry already listed for the key from the LRU list */
	int i = 0;
	while (i < no_of_elem && !(key.equals(lruList[i])))
	    i++;
	if (i < no_of_elem)
	    System.arraycopy(lruList, i + 1, lruList, i, --no_of_elem - i);

	/* remove entry from the end of the LRU list */
	if (no_of_elem == max_entries)
	    dhcache.remove(lruList[no_of_elem - 1]);
	else
	    no_of_elem++;

	/* add the entry to the head of the LRU list */
	System.arraycopy(lruList, 0, lruList, 1, max_entries - 1);
	// When the list is full, the shift drops the tail key, whose value was already removed from
	// dhcache above.
	lruList[0] = new String(key);

	dhcache.put(key, value);
    }

    public void clear()
    {
	for (int i = 0; i < no_of_elem ; i++)
	    lruList[i] = null;
	dhcache.clear();
	no_of_elem = 0;
    }

}
