package com.alvatec.remote.location;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Requests are added at the front and taken from the back, so the queue is first in, first out,
 * with at most one request per type for TYPE_ONE_FIX and TYPE_LOCATION_FIX.
 */
class GPSLocationRequestManager {

	private LinkedList<Request> reqQueue = null;

	public Request getRequest() {
		if (isInitialised(false))
			return reqQueue.pollLast();
		else
			return null;
	}

	public void destroy() {
		// Throws NullPointerException if no request was ever added.
		reqQueue.clear();
	}

	public void addRequest(Request req) {
		isInitialised(true);
		
		switch (req.getType()) {
		case Request.TYPE_ONE_FIX:
			if (containType(req) == null)
				reqQueue.addFirst(req);
			break;
			
		case Request.TYPE_LOCATION_FIX:
			if (containType(req) == null)
				reqQueue.addFirst(req);
			break;
			
		// TYPE_STOP_LOCATION_FIX is never queued itself; it only cancels a pending request of the
		// same type as RequestGPSLocationFix.
		case Request.TYPE_STOP_LOCATION_FIX:
			// drop a pending location fix request
			Request locationFixRequest = containType(new RequestGPSLocationFix());
			if (locationFixRequest != null)
				reqQueue.remove(locationFixRequest);
			break;
			
		default:
			break;
		}
		
	}

	public int requestsCount() {
		if (!isInitialised(false))
			return 0;

		return reqQueue.size();
	}
	
	private boolean isInitialised(boolean needInit) {
		if (reqQueue == null) {
			if (needInit) {
				reqQueue = new LinkedList<Request>();
				return reqQueue == null ? false : true;
			}
			else {
				return false;
			}
		}
		else
			return true;
	}

	private Request containType(Request req) {
		if (!isInitialised(false))
			return null;
		
		Iterator<Request> i = reqQueue.iterator();
		while (i.hasNext()) {
			Request r = i.next();
			if (r.getType() == req.getType())
				return r;
		}

		return null;
	}

}
