/*
 * Maps the v2.2 three-letter frame ids of interest to the TagField they fill and the body class
 * that decodes them. Id3v22Tag.parseFrames casts its map lookup to this type and creates
 * getBodyClass reflectively, so each body class needs an accessible no-argument constructor.
 */
package unnamed;

public enum Id3v22FrameType {
    TAL (TagField.ALBUM,     TextFrameBody.class),
    TT2 (TagField.TITLE,     TextFrameBody.class),
    TP1 (TagField.ARTIST,    TextFrameBody.class),
    ULT (TagField.LYRICS,    LyricsFrameBody.class),
    PIC (TagField.COVER_ART, Id3v22PictureBody.class),
    TRK (TagField.TRACK,     TextFrameBody.class);
    
    private TagField frameId;
    private Class frameBodyClass;
    
    Id3v22FrameType(TagField frameId, Class frameBodyClass) {
        this.frameId = frameId;
        this.frameBodyClass = frameBodyClass;
    }
    
    public TagField getFrameId() {
        return frameId;
    }
    
    public Class getBodyClass() {
        return frameBodyClass;
    }
    
}
