/*
 * Sortable record of a name, an integer order and a configured flag. Sorting uses order first and
 * then name, while equality and hashing also take the flag into account.
 */
package com.hp.sgmgr.utils.datamodel;

/**
 * Node in an ordered list, sorted by its order value and then by name.
 */
public class OrderedNode implements Comparable
{
    private boolean cfged;

    private String name;

    private int order;

    public OrderedNode(boolean cfged, String name, int order)
    {
        this.cfged = cfged;
        this.name = name;
        this.order = order;
    }

    public boolean isConfigured()
    {
        return cfged;
    }

    public void setIsConfigured(boolean c)
    {
        cfged = c;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int o)
    {
        order = o;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof OrderedNode)) return false;
        OrderedNode n = (OrderedNode) o;
        // compareTo ignores the configured flag, so two nodes that differ only in the flag compare
        // as 0 here yet are not equal.
        return n.cfged == cfged && n.name.equals(name) && n.order == order;
    }

    @Override
    public String toString()
    {
        return "[" + name + ":" + cfged + ":" + order + "]";
    }

    @Override
    public int hashCode()
    {
        // E.g. name "a" (hash 97), configured, order 2 gives 31*97 + 1 + 2 = 3010.
        return 31 * name.hashCode() + (cfged ? 1 : 0) + order;
    }

    public int compareTo(Object o)
    {
        if (!(o instanceof OrderedNode)) return -1;
        OrderedNode n = (OrderedNode) o;
        // E.g. (order 1, "b") sorts before (order 2, "a"); with equal orders, names compare
        // lexicographically, so "a" comes before "b".
        if (n.order == order)
        {
            if (n.name.equals(name))
                return 0;
            else
                return name.compareTo(n.name);
        }
        else if (order > n.order)
            return 1;
        else
            return -1;
    }
}
