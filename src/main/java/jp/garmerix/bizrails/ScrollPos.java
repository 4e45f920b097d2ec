/*
 * Runnable that selects a list position and then sets the scroll listener; with the two-argument
 * constructor, the listener set is null, which clears any existing one.
 */
package jp.garmerix.bizrails;

import android.widget.AbsListView;
import android.widget.ListView;

class ScrollPos implements Runnable{
	ListView m_listView;
    AbsListView.OnScrollListener m_listner;
    int m_pos;
    
    ScrollPos(ListView lv, int p, AbsListView.OnScrollListener listner){
     m_listView=lv;
     m_listner=listner;
     m_pos=p;
    }
    
    ScrollPos(ListView lv, int p){
     m_listView=lv;
     m_pos=p;
     m_listner=null;
    }
    
    public void run() {
     m_listView.setSelection(m_pos);
     m_listView.setOnScrollListener(m_listner);
    }
}
