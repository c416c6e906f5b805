/*
 * Requests a redraw of the owner's alarmView each time it runs.
 */
package com.sollalin.Shamim;

class ViewRefresher implements Runnable{
Alarms owner;
ViewRefresher(Alarms instance){
owner = instance; 
}
@Override
public void run(){
owner.alarmView.invalidate();
}
}
