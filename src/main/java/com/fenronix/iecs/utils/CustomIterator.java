/*
 * A cursor over a list that moves forward or back by any step and can read elements relative to
 * its position without moving.
 */
package com.fenronix.iecs.utils;

import java.util.List;

/**
 * 自定义迭代器，在第一个和最后一个元素时
 * 都能够自己控制
 **/

public class CustomIterator<E> {
    private List<E> _list;
    /**
     * Counts elements stepped over, so 0 is before the first and current() reads index-1; e.g.
     * after two next() calls on [a,b,c] it is 2, current() is b and get(1) is c.
     */
    private int _index;

    public CustomIterator(List<E> list) {
        _list = list;
        _index = 0;
    }

    public boolean hasPrev() {
        return _index > 1;
    }

    public boolean hasNext() {
        return _index < _list.size();
    }

    public void skip(int step) {
        _index += step;
    }

    public E prev() {
        skip(-1);
        return current();
    }

    public E next() {
        skip(1);
        return current();
    }

    public E current() {
        return get(0);
    }

    public E get(int step) {
        return _list.get(_index + step - 1);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(index=" + _index
                + ", hasPrev=" + hasPrev()
                + ", hasNext=" + hasNext() + ")";
    }
}
