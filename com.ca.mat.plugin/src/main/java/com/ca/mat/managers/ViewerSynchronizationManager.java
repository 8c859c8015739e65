/*
 * Keeps table viewers in named groups, so a column width, order, visibility or sort change made in
 * one viewer is copied to the other live viewers of its group. map lists each group's viewers in
 * join order, and reverseMap gives each viewer's group; addViewer and removeViewer update both.
 * The manager listens to every added viewer, and each callback looks up the source viewer's group
 * and applies the change to the rest. A group's layout is loaded from the persistence manager when
 * its first viewer joins, and saved when its last viewer leaves or when persistAll runs.
 */
package com.ca.mat.managers;

import com.ca.mat.common.table.IMATTableViewer;
import com.ca.mat.common.table.MATTableFilter;
import com.ca.mat.common.table.MATTableViewerListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;

public class ViewerSynchronizationManager implements MATTableViewerListener{

	/** copy right statement	 */
	static String cacopyright = "Copyright \u00a9 2017 CA" ;
	
	private ConcurrentHashMap<String, List<IMATTableViewer>> map;
	private ConcurrentHashMap<IMATTableViewer, String> reverseMap;
	/**
	 * Holds the Display that was current on the constructing thread, used to reach the persistence
	 * manager; the weak reference does not keep that Display reachable.
	 */
	private WeakReference<Display> displayWeakRef;
	
	public ViewerSynchronizationManager(){
		map = new ConcurrentHashMap<String, List<IMATTableViewer>>();
		reverseMap = new ConcurrentHashMap<IMATTableViewer, String>();
		displayWeakRef = new WeakReference<Display>(Display.getCurrent());
	}
	
	public void addViewer(String groupName, IMATTableViewer viewer){
		
		if(groupName == null){
			return;
		}	
		
		// putIfAbsent makes concurrent adds for the same new group share one list; the list is
		// copy-on-write, so the listener loops can iterate it while entries are removed.
		map.putIfAbsent(groupName, new CopyOnWriteArrayList<IMATTableViewer>());
		
		List<IMATTableViewer> list = map.get(groupName);
		
		// The first viewer of a group takes the saved layout if one exists; a later viewer copies
		// the layout of the group's oldest member, list.get(0), so every member starts in step.
		if(list.isEmpty()){
			IMemento memento = Singletons.getPersistenceManager(displayWeakRef.get()).get(groupName);
			if(memento != null){
				viewer.loadPropsFromMemento(memento);
			}
		}else{
			IMATTableViewer reference = list.get(0);
			viewer.syncWith(reference);
		}
		
		map.get(groupName).add(viewer);
		reverseMap.put(viewer, groupName);	
		
		// Registered after loading or syncing, so changes the viewer makes during that step are
		// not relayed to the group.
		viewer.addViewerListener(this);
	}
	
	public void removeViewer(IMATTableViewer viewer){
		
		if(viewer == null){
			return;
		}
		
		String groupName = reverseMap.get(viewer);
		
		if(groupName != null){
			if(!map.containsKey(groupName)){
				return;
			}
		
			map.get(groupName).remove(viewer);
			reverseMap.remove(viewer);
			
			viewer.removeViewerListener(this);
			
			// When the last viewer leaves, its layout is saved under the group name; addViewer
			// loads that layout for the group's next first viewer.
			if(map.get(groupName).isEmpty()){
				persist(groupName, viewer);
			}
		}
	}

	public void clearAll(){
		map = new ConcurrentHashMap<String, List<IMATTableViewer>>();
		reverseMap = new ConcurrentHashMap<IMATTableViewer, String>();
	}
	
	public void resetGroup(String groupName) {
		if (groupName != null) {
			List<IMATTableViewer> groupContent = map.get(groupName);

			if (groupContent != null) {
				map.remove(groupName);

				Iterator<IMATTableViewer> it = groupContent.iterator();

				while (it.hasNext()) {
					IMATTableViewer entry = it.next();

					entry.resetColumns();
					entry.resetColumnOrder();
					entry.resetSortColumn();
					entry.resetSortDirection();

					if (!entry.getTable().isDisposed()) {
						entry.refresh();
					}
				}

				map.put(groupName, groupContent);
			}
		}

		// This persistence reset runs even when groupName is null or no group of that name was
		// found.
		Singletons.getPersistenceManager(displayWeakRef.get()).reset(groupName);
	}

	public String findGroup(IMATTableViewer viewer){
		if(viewer != null){
			// Scans every group's list rather than reverseMap and returns the first group whose
			// list holds the viewer, or null.
			Iterator<Map.Entry<String, List<IMATTableViewer>>> it = map.entrySet().iterator();
			
			while(it.hasNext()){
				Map.Entry<String, List<IMATTableViewer>> entry = it.next();
				
				if(entry.getValue().contains(viewer)){
					return entry.getKey();
				}
			}
		}
		
		return null;
	}
	
	public void persistAll(){
		for(Map.Entry<String, List<IMATTableViewer>> entry : map.entrySet()){
			if(!entry.getValue().isEmpty()){
				IMATTableViewer first = entry.getValue().get(0);
				persist(entry.getKey(), first);
			}
		}
	}
	
	private void persist(String id, IMATTableViewer viewer){
		IMemento memento = Singletons.getPersistenceManager(displayWeakRef.get()).createNew();
		viewer.savePropsToMemento(memento);

		Singletons.getPersistenceManager(displayWeakRef.get()).set(id, memento);
	}
	
	@Override
	public void columnResized(IMATTableViewer viewer, int position, int newWidth) {
		
		String groupName = reverseMap.get(viewer);
		
		if(groupName == null){
			return;
		}
		
		// The loop runs over a snapshot of the copy-on-write list, so removing a disposed viewer
		// inside it is allowed; the source viewer itself is skipped.
		for(IMATTableViewer entry : map.get(groupName)){
			if(!viewer.equals(entry)){
				if(checkViewer(entry)){
					entry.setColumnWidth(position, newWidth);
				}else{
					map.get(groupName).remove(entry);
				}
			}
		}		
	}

	@Override
	public void columnMoved(IMATTableViewer viewer, int oldPosition, int newPosition) {
		// The source viewer's full column order is copied, not the single move, so every member
		// ends up with the same array.
		int [] order = viewer.getColumnOrder();

		String groupName = reverseMap.get(viewer);
		
		if(groupName == null){
			return;
		}
		
		for(IMATTableViewer entry : map.get(groupName)){
			if(!viewer.equals(entry)){
				if(checkViewer(entry)){
					entry.setColumnOrder(order);
				}else{
					map.get(groupName).remove(entry);
				}
			}
		}
	}

	@Override
	public void columnShownOrHidden(IMATTableViewer viewer, int position, boolean shown) {
		String groupName = reverseMap.get(viewer);
		
		if(groupName == null){
			return;
		}
		
		for(IMATTableViewer entry : map.get(groupName)){
			if(!viewer.equals(entry)){
				if(checkViewer(entry)){
					entry.setColumnVisible(position, shown);
				}else{
					map.get(groupName).remove(entry);
				}
			}
		}
	}

	@Override
	public void sortChanged(IMATTableViewer viewer, int newSortColumn, int newSortDirection) {
		// Sort changes are shared only while the compare manager reports compare mode; otherwise
		// each viewer keeps its own sort.
		if(!Singletons.getCompareManager().getCompare()){
			return;
		}
		
		String groupName = reverseMap.get(viewer);
		
		if(groupName == null){
			return;
		}
		
		for(IMATTableViewer entry : map.get(groupName)){
			if(!viewer.equals(entry)){
				if(checkViewer(entry)){
					entry.setSortColumn(newSortColumn, false);
					entry.setSortDirection(newSortDirection, false);
				}else{
					map.get(groupName).remove(entry);
				}
			}
		}
		
	}

	@Override
	public void filterAdded(MATTableFilter newFilter) {
		
	}

	@Override
	public void filterRemoved(MATTableFilter removedFilter) {
		
	}

	private boolean checkViewer(IMATTableViewer viewer){
		return !viewer.getControl().isDisposed();
	}
}
