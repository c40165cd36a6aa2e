/*
 * Decodes an unsynchronised lyrics frame into its encoding, a three-byte language code, a
 * terminated description and the lyrics text, and turns every line break into a single newline.
 * Unlike picture bodies, it reports itself valid and exposes the lyrics as its text.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Implementation of USLT (unsynchronised lyrics/text transcription) frames.
 */
public class LyricsFrameBody extends TagFrame {
    
    private TextEncoding encoding;
    private String language;
    private String description;
    private String lyrics;
    
    
    public LyricsFrameBody() {
        super();
    }
    
    public LyricsFrameBody(String name) {
        super(name);
    }
    
    
    
    /**
     * Reads the data in encoding: (1 byte) language: (3 bytes)
     * description: <text string according to encoding> $00 (00)
     * lyrics: <full text string according to encoding>
     * 
     * @see unnamed.TagFrame#readFrame(java.nio.ByteBuffer, long, LoadMode)
     */
    @Override
    public void readFrame(ByteBuffer buf, long offset, LoadMode loadMode) {
        // An empty buffer leaves every field null, including the encoding.
        if (buf.position() < buf.limit()) {
            encoding = StringUtils.encodingFromIndex(buf.get());
            
            byte[] langBytes = new byte[3];
            buf.get(langBytes);
            // The language bytes are decoded with the platform default charset.
            language = new String(langBytes);
            
            ((Buffer) buf).mark();
            try {
                description = StringUtils.readTerminatedString(buf, encoding);
            } catch (UnsupportedEncodingException uex) {
                ExceptionReporter.handleException(uex);
            }
            
            // The trailing terminator is left out of the lyrics: with 20 bytes left and a stop
            // count of 2, 18 bytes are decoded. A count of zero or less gives an empty string
            // rather than null.
            int byteCount = buf.limit() - buf.position()
                    - encoding.getStopZeroCount();
                    
            if (byteCount > 0) {
                byte[] textBytes = new byte[buf.limit() - buf.position()
                        - encoding.getStopZeroCount()];
                try {
                    buf.get(textBytes);
                    lyrics = new String(textBytes, encoding.getCharsetName());
                    // normalize line endings
                    if (lyrics.contains("\r")) {
                        // Turns \r\n, \n\r and a lone \r into \n, so a\r\nb\rc becomes a\nb\nc; a
                        // \n\r\n run also collapses to one newline.
                        lyrics = lyrics.replaceAll("\n?\r\n?", "\n");
                    }
                
                } catch (UnsupportedEncodingException uex) {
                    ExceptionReporter.handleException(uex);
                } catch (BufferUnderflowException bex) {
                    ExceptionReporter.handleException(bex);
                }
            } else {
                lyrics = "";
            }
        }
    }
    
    
    
    @Override
    public boolean isValid() {
        // Lyrics bodies report valid even if readFrame decoded nothing.
        return true;
    }
    
    
    @Override
    public String getText() {
        return lyrics;
    }

    @Override
    public byte[] getRawBytes() {
        // Lyrics carry no raw bytes; the text is available through getText.
        return null;
    }
    
    
    @Override
    public TextEncoding getEncoding() {
        return encoding;
    }
    
    public String getLanguage() {
        return language;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getLyrics() {
        return lyrics;
    }
}
