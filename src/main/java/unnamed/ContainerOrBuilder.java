/*
 * Read-only accessor contract for a message with repeated string, message and Value fields and
 * optional name, title, url, description, config, weight, mode and scale fields. Each repeated
 * field comes as a raw List, a count and a getter by position. Each optional field pairs a hasX
 * presence check with getX, and string fields also have a ByteString form.
 */
package unnamed;

import java.util.List;

public abstract interface ContainerOrBuilder extends MessageLite {
  /**
   * Raw List, so elements come back untyped; getLabel and getLabelBytes give typed access to a
   * single element by position.
   */
  public abstract List getLabelList();

  public abstract int getLabelCount();

  public abstract String getLabel(int paramInt);

  public abstract ByteString getLabelBytes(int paramInt);

  public abstract List getOptionList();

  public abstract int getOptionCount();

  public abstract Option getOption(int paramInt);

  public abstract List getPropertyList();

  public abstract int getPropertyCount();

  public abstract Property getProperty(int paramInt);

  public abstract List getMappingList();

  public abstract int getMappingCount();

  public abstract Rule getMapping(int paramInt);

  public abstract List getSlotList();

  public abstract int getSlotCount();

  public abstract Rule getSlot(int paramInt);

  public abstract List getFilterList();

  public abstract int getFilterCount();

  public abstract Rule getFilter(int paramInt);

  /**
   * Optional fields are read in has/get pairs; check hasX first to tell an unset field from one
   * that was set to its default value.
   */
  public abstract boolean hasName();

  public abstract String getName();

  public abstract ByteString getNameBytes();

  public abstract boolean hasTitle();

  public abstract String getTitle();

  public abstract ByteString getTitleBytes();

  public abstract boolean hasUrl();

  public abstract String getUrl();

  public abstract ByteString getUrlBytes();

  public abstract boolean hasDescription();

  public abstract String getDescription();

  public abstract ByteString getDescriptionBytes();

  public abstract boolean hasConfig();

  public abstract Config getConfig();

  public abstract boolean hasWeight();

  public abstract float getWeight();

  public abstract boolean hasMode();

  public abstract boolean getMode();

  public abstract List getValueList();

  public abstract int getValueCount();

  public abstract Value getValue(int paramInt);

  public abstract List getKeywordList();

  public abstract int getKeywordCount();

  public abstract String getKeyword(int paramInt);

  public abstract ByteString getKeywordBytes(int paramInt);

  public abstract boolean hasScale();

  public abstract int getScale();
}
