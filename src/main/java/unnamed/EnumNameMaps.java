/*
 * Builds lookup maps from enum constant name to constant, one for Id3v22FrameType and one for
 * Id3v23FrameType. Each map is built on the first call of its getter and then kept in a static
 * field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EnumNameMaps
{
   static Map id3v1ByName;
   static Map id3v2ByName;

   public static Map getId3v1Map()
   {
      // The map is assigned to the field only after it is filled. Later calls skip the build and
      // return the same instance.
      if (id3v1ByName == null) {
         Map map = new HashMap();
         Id3v22FrameType[] taginfos = Id3v22FrameType.values();
         int i = 0;

                  for (int len = taginfos.length; i < len; i++) {
                     map.put(taginfos[i].name(), taginfos[i]);
            }

            id3v1ByName = map;
         }
         return id3v1ByName;
      }
    
      public static Map getId3v2Map()
   {
      if (id3v2ByName == null) {
         Map map = new HashMap();
         Id3v23FrameType[] taginfos = Id3v23FrameType.values();
         int i = 0;

                  for (int len = taginfos.length; i < len; i++) {
                     map.put(taginfos[i].name(), taginfos[i]);
            }

            id3v2ByName = map;
         }
         return id3v2ByName;
   }
}
