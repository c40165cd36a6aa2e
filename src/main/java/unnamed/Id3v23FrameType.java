/*
 * Maps the four-letter frame ids of interest to the TagField they fill and the body class that
 * decodes them. Both Id3v23Tag and Id3v24Tag cast their map lookups to this type and create bodies
 * with newInstance, so each body class needs an accessible no-argument constructor. APIC is also
 * the id that both tags resynchronise.
 */
package unnamed;

public enum Id3v23FrameType {
    TALB (TagField.ALBUM,     TextFrameBody.class),
    TIT2 (TagField.TITLE,     TextFrameBody.class),
    TPE1 (TagField.ARTIST,    TextFrameBody.class),
    USLT (TagField.LYRICS,    LyricsFrameBody.class),
    APIC (TagField.COVER_ART, Id3v23PictureBody.class),
    TRCK (TagField.TRACK,     TextFrameBody.class);
    
    private TagField frameId;
    private Class frameBodyClass;
    
    
    
    Id3v23FrameType(TagField frameId, Class frameBodyClass) {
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
