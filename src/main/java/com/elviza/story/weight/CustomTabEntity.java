/*
 * Describes one tab: its title text and its icons for the selected and unselected states.
 */
package com.elviza.story.weight;

public interface CustomTabEntity {
   public String getTabTitle();
   public int getTabSelectedIcon();
   public int getTabUnselectedIcon();
}
