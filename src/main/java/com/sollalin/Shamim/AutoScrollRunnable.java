/*
 * Reloads the owner's tafsir, by ayah index when resultId is -1 and otherwise by partId.
 */
package com.sollalin.Shamim;

class AutoScrollRunnable implements Runnable{ 
Tafsir owner; 
AutoScrollRunnable(Tafsir instance){
owner = instance;
}
@Override
public void run() {
  if(owner.resultId==-1){ 
  owner.loadTafsirByIndex(owner.ayahNumber);
  }else
  owner.loadTafsir(owner.partId);
}
}
