/*
 * Downloads an RSS document from the URL given at construction and builds a Feed with its articles
 * through SAX callbacks. load opens the connection and parses it with this handler, and getFeed
 * then returns the result. characters collects text, and each end tag hands that text to the
 * current article, the image block or the feed, whichever is open. An article joins the feed at
 * most once per item: when an enclosure url attribute is read, or when a category ends and the
 * article already has a URL.
 */
package unnamed;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class FeedXmlHandler extends DefaultHandler{
   /**
    * Stays null until a channel element starts, so getFeed returns null for a document without
    * one. Each later channel replaces it.
    */
   private Feed feed;
   /**
    * The article of the open item, or null outside an item. Its nullness decides whether title,
    * url and other values go to an article or to the feed.
    */
   private Article currentArticle;
   /**
    * True between image start and end tags, so that title and url there go to the image fields of
    * the feed.
    */
   private boolean inImage;
   private boolean inEnclosure;
   /**
    * Reset at each item start, so an item is added to the feed only once, whether by its enclosure
    * or by its category.
    */
   private boolean articleAdded;
   /**
    * Used both to download the document and as the feed URL of the feed and of each article.
    */
   private String url;
   /**
    * Holds all text since the previous end tag, so whitespace between tags ends up here too and is
    * removed by trim.
    */
   private StringBuilder textBuffer;
   
   /**
    * FeedXmlHandler
    * @param url Should be a Feed URL. 
    */
   public FeedXmlHandler(final String url){
      this.url = url;
      textBuffer = new StringBuilder();
   }
   
   /**
    * Parses the document in one blocking pass. Any exception, including one thrown by a callback,
    * is passed to ExceptionReporter and stops the parse, so getFeed returns whatever was collected
    * until then.
    */
   public void load(){
      InputStream stream = null;
      try{
         stream = new URL(url).openConnection().getInputStream();
         final SAXParserFactory factory = SAXParserFactory.newInstance();
         if(factory != null){
            factory.newSAXParser().parse(stream, this);
         }
      }
      
      catch(final Exception ex){
         ExceptionReporter.handleException(ex);
      }
      
      finally{
         // The stream is closed on every path, and a failure while closing is ignored.
         if(stream != null){
            try{
               stream.close();
            }
            
            catch(final Exception e1){
            }
         }
      }
   }
   
   public Feed getFeed(){
      return feed;
   }
   
   /**
    * External entities are never loaded.
    */
   @Override
   public InputSource resolveEntity(final String publicId, final String systemId){
      return new InputSource(new StringReader(""));
   }
   
   @Override
   public void startElement(final String namespace,
                            final String localName,
                            final String qName,
                            final Attributes attributes){
      // The local name is used when present, otherwise the qualified name. All comparisons below
      // ignore case.
      final String tempName = !StringUtils.isEmpty(localName) ? localName : qName;
      // Logs the element name followed by its namespace URI.
      ExceptionReporter.logMessage("Start element " + tempName + namespace);
      if(tempName.equalsIgnoreCase("channel")){
         feed = new Feed();
         feed.setLastUpdate(System.currentTimeMillis());
         feed.setUrl(url);
      }
      
      else
         if(tempName.equalsIgnoreCase("item") && feed != null){
            currentArticle = new Article();
            currentArticle.setFeedUrl(url);
            articleAdded = false;
         }
         
         else
            if(tempName.equalsIgnoreCase("image") && feed != null){
               inImage = true;
            }
            
            else
               if(tempName.equalsIgnoreCase("enclosure")){
                  inEnclosure = true;
                  if(currentArticle != null){
                     // getIndex returns -1 when the attribute is missing, so an enclosure without
                     // a url leaves the article URL unchanged.
                     int pos = attributes.getIndex("url");
                     if(pos != -1){
                        currentArticle.setUrl(attributes.getValue(pos));
                        // The article is added when its enclosure URL is known, once per item.
                        if(!articleAdded){
                           // Fields read after this still reach the article, because the feed
                           // holds the same object that later setters change.
                           feed.addArticle(currentArticle);
                           articleAdded = true;
                        }
                     }
                     pos = attributes.getIndex("length");
                     if(pos != -1){
                        // A non-numeric length attribute is ignored and the size is left unset.
                        try{
                           currentArticle.setSize(Long.valueOf(attributes.getValue(pos)));
                        }
                        catch(final NumberFormatException e){
                        }
                     }
                  }
               }
   }
   
   @Override
   public void endElement(final String namespace, final String localName, final String qName){
      final String tempName = !StringUtils.isEmpty(localName) ? localName : qName;
      ExceptionReporter.logMessage("Start element " + tempName + namespace);
      
      // Before the first channel nothing is read and the buffer is not cleared.
      if(feed != null){
         if(tempName.equalsIgnoreCase("item")){
            // Clearing the article sends any later title or description to the feed again.
            currentArticle = null;
         }
         
         else
            if(tempName.equalsIgnoreCase("image")){
               inImage = false;
            }
            
            else
               if(tempName.equalsIgnoreCase("title")){
                  // An open item takes priority over an open image. For example, a title inside an
                  // item that sits inside an image still becomes the article title.
                  if(currentArticle != null)
                     currentArticle.setTitle(textBuffer.toString().trim());
                  else
                     if(inImage)
                        feed.setImageTitle(textBuffer.toString().trim());
                     else
                        feed.setTitle(textBuffer.toString().trim());
               }
               
               else
                  if(tempName.equalsIgnoreCase("description")){
                     // Article descriptions are not stored. Only a description outside any item
                     // sets the feed description.
                     if(currentArticle == null){
                        feed.setDescription(textBuffer.toString().trim());
                     }
                  }
                  
                  else
                     if(tempName.equalsIgnoreCase("length") || tempName.equalsIgnoreCase("size")){
                        if(currentArticle != null){
                           // A non-numeric value throws NumberFormatException here, which ends the
                           // parse and is reported by load.
                           currentArticle.setSize(Long.valueOf(textBuffer.toString().trim()));
                        }
                     }
                     
                     else
                        if(tempName.equalsIgnoreCase("url")){
                           if(currentArticle != null)
                              currentArticle.setUrl(textBuffer.toString().trim());
                           else
                              if(inImage)
                                 feed.setImageUrl(textBuffer.toString().trim());
                        }
                        
                        else
                           if(tempName.equalsIgnoreCase("language")){
                              feed.setLanguage(textBuffer.toString().trim());
                           }
                           
                           else
                              if(tempName.equalsIgnoreCase("generator")){
                                 feed.setGenerator(textBuffer.toString().trim());
                              }
                              
                              else
                                 if(tempName.equalsIgnoreCase("copyright")){
                                    feed.setCopyright(textBuffer.toString().trim());
                                 }
                                 
                                 else
                                    if(tempName.equalsIgnoreCase("pubDate")){
                                       if(currentArticle != null){
                                          currentArticle.setPubDate(textBuffer.toString().trim());
                                       }
                                    }
                                    
                                    else
                                       if(tempName.equalsIgnoreCase("category")){
                                          // With <url>a</url><category>b</category>, the article
                                          // is added here with URL a. With an enclosure url read
                                          // before, articleAdded stops a second add.
                                          if(currentArticle != null){
                                             currentArticle.setCategory(textBuffer.toString()
                                                   .trim());
                                             // Adds the article unless it was already added for
                                             // this item.
                                             if(!articleAdded && currentArticle.getUrl() != null){
                                                feed.addArticle(currentArticle);
                                                articleAdded = true;
                                             }
                                          }
                                       }
                                       
                                       else
                                          if(tempName.equalsIgnoreCase("enclosure")){
                                             inEnclosure = false;
                                          }
         // Runs after every end tag inside a feed, so the next element starts with an empty
         // buffer.
         textBuffer.setLength(0);
      }
   }
   
   @Override
   public void characters(final char[] buffer, final int start, final int length){
      // SAX may split one text node over several calls. Appending joins the pieces until the next
      // end tag reads them.
      textBuffer.append(buffer, start, length);
   }
}
