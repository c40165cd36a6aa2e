package unnamed;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This SAX handler parses the XML data of an RSS feed. Its main job is to extract the following
 * information:
 * 
 * - Title of the feed.
 * - Description of the feed.
 * - Title and URL for each article in the feed.
 * 
 */
public class FeedSaxHandler extends DefaultHandler{
   /**
    * Parses only the channel header and the url, title and state of each item.
    */
   private boolean inItem = false;
   private boolean inTitle = false;
   private boolean inLink = false;
   private boolean inEnclosure = false;
   private boolean inDescription = false;
   private boolean linkSetsUrl = false;
   private final StringBuilder text = new StringBuilder();
   private Article currentArticle = new Article();
   private Feed feed = new Feed();
   private int itemCount = 0;
   private boolean finished = false;
   private boolean notifyImmediately;
   private FeedCallback callback;
   private int state;
   /**
    * Not checked anywhere; itemCount is counted but never limits parsing.
    */
   private static final int MAX_ITEMS = 15;
   private static final int STATE_IDLE = 0;
   private static final int STATE_COLLECTING = 1;
   
   public FeedSaxHandler(){
   }

   /**
    * This callback method is called when entering a new XML element.
    */
   @Override
   public void startElement(final String namespace,
                            final String localName,
                            final String qName,
                            final Attributes attributes){
      if(finished) return;
      text.setLength(0);
      String tempName = !StringUtils.isEmpty(localName) ? localName : qName;
      // The flags are set on tag names alone, so a title inside an item also sets inTitle for the
      // feed-level check in characters.
      if(tempName.trim().equals("title")) inTitle = true;
      else
         if(tempName.trim().equals("description")) inDescription = true;
         else
            if(tempName.trim().equals("item")) inItem = true;
            else
               if(tempName.trim().equals("link")){
                  inLink = true;
                  linkSetsUrl = currentArticle.getUrl() == null;
               }
               else
                  if(tempName.trim().equals("enclosure") || tempName.trim().equals("content")){
                     // For enclosure or content elements the article URL comes from the url
                     // attribute; a missing attribute sets it to null.
                     final String value = attributes.getValue("url");
                     currentArticle.setUrl(value);
                     inEnclosure = false;
                  }
   }

   /**
    * This callback method is called when leaving an XML element.
    */
   @Override
   public void endElement(final String namespaceURI, final String localName, final String qName){
      if(finished) return;
      String tempName = !StringUtils.isEmpty(localName) ? localName : qName;
      if(tempName.trim().equals("title")) inTitle = false;
      else
         if(tempName.trim().equals("description")) inDescription = false;
         else
            if(tempName.trim().equals("item")) inItem = false;
            else
               if(tempName.trim().equals("link")) inLink = false;
               else
                  if(tempName.trim().equals("enclosure")) inEnclosure = false;
      // The header counts as complete once url, title and description are all non-null; in
      // callback mode the rest of the document is then ignored.
      if((state == STATE_IDLE) && feed.getUrl() != null && feed.getTitle() != null
         && feed.getDescription() != null){
         feed.setLastUpdate(System.currentTimeMillis());
         if(notifyImmediately){
            finished = true;
            callback.onFeedLoaded(feed);
         }
         
         else state = STATE_COLLECTING;
      }
      
      else
         if((state == STATE_COLLECTING) && tempName.trim().equals("item")){
            // Items without a URL are dropped, but a new Article is still started so fields do not
            // leak into the next item.
            if(currentArticle.getUrl() != null){
               currentArticle.setState(1);
               feed.addArticle(currentArticle);
            }
            currentArticle = new Article();
            ++itemCount;
         }
   }

   /**
    * This call back method is called when within an XML element.
    */
   @Override
   public void characters(final char[] buffer, final int start, final int length){
      if(finished) return;
      // Chunks of the current element are accumulated, so text split across several calls is
      // kept whole.
      text.append(buffer, start, length);
      final String value = text.toString();
      if(!inItem){
         if(inTitle) feed.setTitle(value);
         else
            if(inDescription) feed.setDescription(value);
      }
      
      else{
         // The link text becomes the URL only if none was set before the link, so an enclosure URL
         // read earlier is kept.
         if(inLink && linkSetsUrl){
            currentArticle.setUrl(value);
         }
         
         if(inTitle) currentArticle.setTitle(value);
      }
   }

   /**
    * External entities are never loaded.
    */
   @Override
   public InputSource resolveEntity(final String publicId, final String systemId){
      // Returning an empty source stops the parser from fetching DTDs or external entities.
      return new InputSource(new StringReader(""));
   }

   /**
    * Parses an RSS feed.
    * 
    * Note: You must call the parseFeed(String f) with the FeedCallback parameter
    * to parse with callback.
    */
   public Feed parseFeed(final String url){
      // Without a callback nothing is notified; the feed is only returned.
      return parseFeedInternal(url, false);
   }

   public Feed parseFeedInternal(final String url, boolean notifyImmediately){
      boolean success = true;
      try{
         this.notifyImmediately = notifyImmediately;
         state = STATE_IDLE;
         feed.setUrl(url);
         final URL feedUrl = new URL(url);
         final SAXParserFactory factory = SAXParserFactory.newInstance();
         final SAXParser parser = factory.newSAXParser();
         final XMLReader reader = parser.getXMLReader();
         reader.setContentHandler(this);
         reader.setEntityResolver(this);
         final InputStream inputStream = feedUrl.openConnection().getInputStream();
         try{
            reader.parse(new InputSource(inputStream));
         }
         finally{
            inputStream.close();
         }
      }
      
      catch(final IOException ex){
         success = false;
         ExceptionReporter.handleException(ex);
      }
      
      catch(final SAXException ex){
         success = false;
         ExceptionReporter.handleException(ex);
      }
      
      catch(final ParserConfigurationException ex){
         success = false;
         ExceptionReporter.handleException(ex);
      }
      if(!success){
         if(notifyImmediately){
            callback.onFeedLoaded(null);
         }
      }
      
      else{
         // Feeds that never reached the header check because they lack a description still load,
         // with a placeholder description.
         if((feed.getLastUpdate() == 0) && (feed.getUrl() != null) && (feed.getTitle() != null)
            && (feed.getDescription() == null)){
            feed.setDescription("No description available");
            feed.setLastUpdate(System.currentTimeMillis());
            if(notifyImmediately){
               callback.onFeedLoaded(feed);
            }
         }
         
         // lastUpdate stays 0 unless the header became complete, which is how an incomplete feed
         // returns null.
         if(feed.getLastUpdate() > 0){
            return feed;
         }
         
         else
            if(notifyImmediately){
               callback.onFeedLoaded(null);
            }
      }
      return null;
   }

   /**
    * Parses an RSS feed and reports the result to the callback: the feed as
    * soon as its URL, title and description are known, or null if the
    * parsing fails.
    * 
    * @param url
    * @param callback
    *                 receives the loaded feed, or null on failure.
    */
   public Feed parseFeed(final String url, final FeedCallback callback){
      // Store the callback before parsing, because parseFeedInternal calls it during and after the
      // parse.
      this.callback = callback;
      return parseFeedInternal(url, true);
   }

}
