/*
 * Calls showSearch on args[0], which must be a SearchableListView.
 */
package com.bridenex.actions;

import unnamed.SearchableListView;

// ActionSearch
public class ActionContainer$ActionSearch extends Action 
{
  @Override
  public void execute(Object... args)
  {
    if (ActionContainer.hasFirstArgument(args)) {
      ((SearchableListView) args[0]).showSearch();
    }
  }
}
