/*
 * Keeps a bounded list of active downloads, at most one, and observes each one it holds. Download
 * is a Runnable that fetches a URL into a temp file named with a ".dwn" suffix, resuming with an
 * HTTP Range request from curDownloadSize, and records its outcome as a status code. run()
 * notifies no one by itself: the caller then calls processFileDownloadCompleted, which moves the
 * temp file to its final name, scans it into the media library and fires the observer
 * notification. That notification reaches update(), which drops finished downloads from the list,
 * rebuilds the playlist on COMPLETE and stores the download as lastDownload. List changes
 * synchronize on the downloads list, and each Download guards its status with its own lock.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.util.Log;

import com.bridenex.MainActivity;
import com.bridenex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.client.ClientProtocolException;

import unnamed.AppConstants;
import unnamed.ExceptionReporter;
import unnamed.IoUtils;
import unnamed.MediaUtils2;
import unnamed.PlayerController;

public class DownloadsCollection implements Observer {

	/**
	 * With a capacity of 1, hasSlots turns false as soon as one download is held, so addDownload
	 * rejects a second one until the first is removed.
	 */
	public static final int MAX_DOWNLOADER_NUM = 1;
	/**
	 * Also used as the monitor for every change to the list.
	 */
	private final ArrayList downloads;
	ResultReceiver receiver = null;

	/**
	 * Set by update() to whichever download notified last, and returned by getCurSize.
	 */
	private Download lastDownload = null;
	
	public DownloadsCollection() {
		downloads = new ArrayList(MAX_DOWNLOADER_NUM);
	}


	/**
	 * Linear scan on fileUrl that returns the first match, or null if none matches; url must be
	 * non-null because equals is called on it.
	 */
	public Download getDownloadByUrl(String url) {

		Iterator itr = downloads.iterator();
		while (itr.hasNext()){
			Download dwn = (Download) itr.next();
			if (url.equals(dwn.fileUrl)) {
				return dwn;
			}
		}
		return null;
	
	}
	
	/**
	 * Same scan, but on the destination path; addDownload uses it to refuse a second download into
	 * the same file.
	 */
	private Download getDownloadByDstFile(String fileName) {

		Log.i("ASTROPLAYER", "DownloadsCollection.getDownloadByDstFile: fileName "+fileName);

		Iterator itr = downloads.iterator();
		while (itr.hasNext()){
			Download dwn = (Download) itr.next();
			Log.i("ASTROPLAYER", "DownloadsCollection.getDownloadByDstFile: check dwn.fileName "+dwn.fileName);
			
			if (fileName.equals(dwn.fileName)) {
				
				Log.i("ASTROPLAYER", "DownloadsCollection.getDownloadByDstFile: fileName found");
				
				return dwn;
			}
		}

		Log.i("ASTROPLAYER", "DownloadsCollection.getDownloadByDstFile: fileName NOT found");
		
		return null;	
	}

	public boolean hasSlots() {
		return downloads.size() < MAX_DOWNLOADER_NUM;
	}

	public boolean startDownloading(Download dwn) {

		return true;
	}

	/**
	 * The slot check, the duplicate check and the add run in one synchronized block, so two
	 * callers cannot both pass the checks. Registering as observer is what lets update() remove
	 * the entry later. The download is not started here.
	 */
	public boolean addDownload(Download dwn) {

		synchronized (downloads) {
			if (hasSlots() && getDownloadByDstFile(dwn.fileName)==null){	
				downloads.add(dwn);
			    dwn.addObserver(this);
				return true;
			}
			return false;
		}
	}

	/**
	 * Only sets CANCELLED; the running thread sees it at its next loop check and stops. Returns
	 * the removed download, or null when no URL matched.
	 */
	public Download stopDownloading(String url) {
		
		synchronized (downloads) {
			Download download = getDownloadByUrl(url);
			if (download != null) {
				download.stop();
				downloads.remove(download);
			}

			return download;
		}
	}


	/**
	 * Copies the list under the lock, so callers can iterate the array while the list changes.
	 */
	public Download[] getCurrentDownloads() {
		synchronized (downloads) {
			return (Download[]) downloads.toArray(new Download[downloads.size()]);
		}
	}

	
	public synchronized void stopAll(){		
		synchronized (downloads) {
			Iterator<Download> iter = downloads.iterator();
			while (iter.hasNext()){
				Download dwn = iter.next();
				dwn.stop();
			}
			downloads.clear();
		}
	}
	
	public Download getCurSize(){
		
		return lastDownload;
	}
	
	public void setReciever(ResultReceiver res){
		receiver=res;
	} 


	/**
	 * Runs on whichever thread calls fireStateChangeMessage. CANCELLED downloads are not removed
	 * here; stopDownloading and stopAll remove those. For example, an ERROR notification removes
	 * the entry, skips the rebuild and still sets lastDownload.
	 */
	@Override
	public void update(Observable observable, Object data) {               //call on event
		Download dwn = (Download) observable;
		if (dwn.downloadStatus == Download.COMPLETE || dwn.downloadStatus == Download.ERROR || dwn.downloadStatus == Download.FATAL_ERROR)  {
			//remove from download list when finished
			synchronized (downloads) {
				downloads.remove(dwn);
			}
		}

		//rebuild playlist after a successful download
		 if (dwn.downloadStatus == Download.COMPLETE) {
			 PlayerController.rebuildPlaylist();
		 }
		 
		 lastDownload = dwn;
	}

	/**
	 * Parcelable so it can be passed in a Parcel, Observable so the collection hears about
	 * completion, and Runnable for the transfer itself.
	 */
	public static class Download extends Observable implements Parcelable, Runnable {
		
		/**
		 * Suffix of the temp file; getCurFileSize reads that file's size so a download can resume.
		 */
		public static final String FILE_DOWNLOADING_EXTENSION = ".dwn";
		
		// Max size of download buffer.
		private static final int MAX_BUFFER_SIZE = 512;

		// These are the status when downloading.
		public static final int DOWNLOADING = 0;
		public static final int COMPLETE = 2;
		public static final int CANCELLED = 3;
		public static final int ERROR = 4;
		public static final int FATAL_ERROR = 5;
		public static final int PENDING = 6;

		public String getFileUrl() {
			return fileUrl;
		}
		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}
		public String getFileName() {
			return fileName;
		}
		
		private String urlTxt;
		String fileUrl;
		String fileName;

		/**
		 * Stays -1 until the first successful response sets it to the start offset plus the
		 * content length.
		 */
		private long totalFileSize;
		/**
		 * Bytes already in the temp file. It seeds the Range header and counts up as data is
		 * written.
		 */
		private long curDownloadSize;

		
		int downloadStatus;
		
	    /**
	     * Guards downloadStatus in setDownloadStatus and getDownloadStatus, because run() polls it
	     * while other threads call stop().
	     */
	    private final Object downloadStatusLock = new Object(); 
		private Item item;

		// Error details
		public int errorDetailsCode = -1;
		public String errorDetailsMessage = null;
		
		private String objName;

		private long downloadId;

		// Restores a download from a parcel.
		public Download(Parcel parcel) {
			super();
			readFromParcel(parcel);
		}

		// Creates a download in DOWNLOADING state.
		public Download(String objName, String urlTxt, String fileUrl, String fileName, Item item , long oldfilesize) {
			super();
			this.item = item;
			this.urlTxt = urlTxt;
			this.fileUrl = fileUrl;
			this.fileName = fileName;
			this.curDownloadSize = oldfilesize;
			this.objName = objName;
			

			this.totalFileSize = -1;
			setDownloadStatus(DOWNLOADING);
			
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(errorDetailsCode);
			dest.writeString(errorDetailsMessage);
			
			dest.writeString(fileUrl);
			dest.writeString(urlTxt);
			dest.writeString(fileName);
			dest.writeLong(totalFileSize);
			dest.writeLong(curDownloadSize);
			dest.writeInt(getDownloadStatus());
			dest.writeParcelable(item, flags);
			dest.writeString(objName);
			dest.writeLong(this.downloadId);
		}

		public int describeContents() {
			return 0;
		}

		public void readFromParcel(Parcel parcel) {

			errorDetailsCode = parcel.readInt(); 
			errorDetailsMessage = parcel.readString();
			
			fileUrl=parcel.readString();
			urlTxt=parcel.readString();
			fileName=parcel.readString();
			totalFileSize=parcel.readLong();
			curDownloadSize=parcel.readLong();
			setDownloadStatus(parcel.readInt());
			// Item's class loader is needed so readParcelable can find the Item type.
			item = parcel.readParcelable(Item.class.getClassLoader());
			objName=parcel.readString();
			this.downloadId=parcel.readLong();
		}

		


	    public long getTotalFileSize() {
	        return totalFileSize;
	    }
	    public void setTotalFileSize(long totalFileSize) {
	        this.totalFileSize = totalFileSize;
	    }
	    public long getCurDownloadSize() {
	        return curDownloadSize;
	    }
	    public void setCurDownloadSize(long curDownloadSize) {
	        this.curDownloadSize = curDownloadSize;
	    }

	    
		public void setDownloadStatus(int status) {
	        synchronized (this.downloadStatusLock) { 
	        	downloadStatus = status;
	        }
		}

		public int getDownloadStatus() {
	        synchronized (this.downloadStatusLock) { 
	        	return downloadStatus;
	        }
		}

		public boolean isMp3tunesRecord()
		{
			return urlTxt.contains("http://mp3tunes.com");
		}

		public Item getItem() {
			return item;
		}
		
		public void setDownloadId(long downloadId) {
			this.downloadId = downloadId;
		}


		public long getDownloadId() {
			return downloadId;
		}

		// Called when wanting to stop the download.
		public void stop() {
			setDownloadStatus(CANCELLED);
		}


		/**
		 * Status after a run: COMPLETE only when the byte count equals totalFileSize; FATAL_ERROR
		 * on an empty body, 404/403 or an unexpected exception; otherwise ERROR. Nothing is
		 * notified here.
		 */
		public void run() {
		    InputStream input = null;
		    OutputStream output = null;
			HttpURLConnection connection = null;

			errorDetailsMessage = "";
			
			int errorCode = 0;
		    
		    try {
		    	
		    	URL url = new URL(fileUrl);
		    	 
		    	//make sure dstfolder exists
		    	File newfile = new File(fileName.substring(0, fileName.lastIndexOf(File.separator)));
		    	 newfile.mkdirs();	    

		    	//always download with temp name
		    	final String tempFileName = fileName + FILE_DOWNLOADING_EXTENSION;
		    	
		    	// The temp file is appended to when bytes are already held, matching the Range
		    	// header that asks only for the bytes after curDownloadSize.
		    	output = new FileOutputStream(tempFileName,curDownloadSize > 0);
		    	 
		    	connection = (HttpURLConnection) url.openConnection();
		    	// Asks for the bytes from the held offset onward; with curDownloadSize 1000 the
		    	// header is "bytes=1000-".
		    	connection.setRequestProperty("Range", "bytes=" + curDownloadSize +"-");
		    	connection.setRequestProperty("User-Agent", "Astro Player");
		    	
				connection.connect();
				
				int responseCode = connection.getResponseCode(); 

				if (responseCode >= 200 && responseCode < 300) //any 2xx response is treated as success
				{
					// Get the file size.
					long fileLength = connection.getContentLength();
					if(fileLength < 1){
						
						Context context = AppConstants.getAppContext();
						if(context!=null){
							errorDetailsMessage =  context.getString(R.string.NO_CONTENT_FOR_FILE);
						}
						setDownloadStatus(FATAL_ERROR);
						
						return;
					}
					
					// Filled only when still unset, so a rerun keeps the earlier total. Resuming
					// at 1000 with a content length of 4000 gives 5000.
					if(totalFileSize == -1){
						totalFileSize = curDownloadSize + fileLength;
					}

					// Input stream to read file.
					input = connection.getInputStream();
					
					int bufferSize = 1;
					byte data[] ;
					while ((bufferSize != -1) && (getDownloadStatus() == DOWNLOADING)) {

		
						// Sizes the buffer so a read never goes past totalFileSize: 512 bytes
						// while more than 512 remain, otherwise exactly the remainder. With a
						// total of 5000 and 4800 held, the array is 200 bytes; with nothing left
						// it is 0 bytes.
						if((totalFileSize - curDownloadSize) > MAX_BUFFER_SIZE){
							data = new byte[MAX_BUFFER_SIZE];
						} else if(totalFileSize < curDownloadSize) {
								
							data = new byte[0];							
						} else {
							data = new byte[(int)totalFileSize - (int)curDownloadSize];			
						}

						bufferSize = input.read(data);
		
						// A zero-length buffer makes read return 0, and end of stream returns -1;
						// either one ends the loop.
						if (bufferSize <= 0) {
							bufferSize = -1;
						} else {
							output.write(data, 0, bufferSize);
							curDownloadSize += bufferSize;
		
							// More bytes than the total promised ends the loop as ERROR.
							if (curDownloadSize > totalFileSize) {
								setDownloadStatus(ERROR);
								
								break;
							}
						}
					}

					 				
					// A stream that ends short of the total becomes ERROR, while a CANCELLED
					// status is kept.
					if (getDownloadStatus() == DOWNLOADING && curDownloadSize == totalFileSize) {
						setDownloadStatus(COMPLETE);
					} else if (getDownloadStatus() != CANCELLED) {
						setDownloadStatus(ERROR);			
					}
		
				} else {
					// For example, 500 gives ERROR and 404 gives FATAL_ERROR; the server's message
					// and code are kept for display.
					errorCode = responseCode;
					setDownloadStatus(ERROR); //default 
					
					switch(errorCode) {
		                case 404: //not found
		                case 403: //forbidden
		    				setDownloadStatus(FATAL_ERROR);

		                    break;
					}

					errorDetailsMessage = connection.getResponseMessage();
					errorDetailsCode = errorCode;

				}
		    }  catch(SocketException e) {
		    	
		        ExceptionReporter.handleException(e);
		        setDownloadStatus(ERROR);

		    }  catch(ClientProtocolException e) {
		    	
		        AppConstants.showToast(e.getMessage());
		        setDownloadStatus(ERROR);
			
		        
		    }  catch(IOException e) {
		    	
		        ExceptionReporter.handleException(e);
		        Log.e("ASTROPLAYER",  e.getMessage() == null ? "Downloading failed" : e.getMessage() );
		        setDownloadStatus(ERROR);
		        
		    	// The message text picks the detail: running out of space gives a localized
		    	// message and a toast, and a null authentication challenge is recorded as code
		    	// 401.
		    	if(e.getMessage() != null) {
					if(e.getMessage().contains("No space left on device")){

						Context context = AppConstants.getAppContext();
						if(context!=null){
							errorDetailsMessage =  context.getString(R.string.NO_SPACE_LEFT);
						}
						AppConstants.showToastResource(R.string.NO_SPACE_LEFT);

					} else if(e.getMessage().contains("Received authentication challenge is null")){

						errorDetailsCode = 401; //treated as unauthorized
						setDownloadStatus(ERROR);		
						
						errorDetailsMessage = e.getMessage();
					} else {
						errorDetailsMessage = e.getMessage();
					}
				}	
			

		    } catch(Exception e) {
				
		    	ExceptionReporter.handleException(e);
		        Log.e("ASTROPLAYER",  e.getMessage() == null ? "Downloading failed" : e.getMessage() );
		        
		        setDownloadStatus(FATAL_ERROR);		        	
		    	
		    }finally {

				if(connection != null) {
					connection.disconnect();
				}

				// The output is closed even when connect fails, so the temp file exists on disk
				// after any attempt.
				IoUtils.flushAndClose(output);
				IoUtils.closeQuietly(input);
				
		    }

		    
		}

		/**
		 * Copies in 1 KB chunks and closes both streams, including the caller's fIn. An
		 * IOException is reported, not thrown; sz only feeds the log line.
		 */
		private void copyFile(FileInputStream fIn, File destFile)
		{
			OutputStream outputStream = null;
			int sz = 0;
			try {
				outputStream = new FileOutputStream(destFile);
				byte[] buffer = new byte[1024];
                int numread = 0;
                while ((numread = fIn.read(buffer)) > 0) {
                	outputStream.write(buffer, 0, numread);
                	sz += numread;
                }
                
			} catch (IOException e) {
				ExceptionReporter.handleException(e);
	        } finally {
	        	try 
	        	{
	        		if(fIn != null)
	        		{
	        			fIn.close();
	        		}
	        		if(outputStream != null)
	        		{
	        			outputStream.close();
	        		}
				} catch (IOException e) {
					// close failures are ignored
				}
	        }
 			Log.i("ASTROPLAYER", "processFileDownloadCompleted: file copied ("+sz+" bytes)");
		
		}
		
		/**
		 * Copies from the given stream only when the download is COMPLETE, but notifies observers
		 * in every case.
		 */
		public void processFileDownloadCompleted(FileInputStream fIn, File fnalFile){
			if (getDownloadStatus() == COMPLETE) { 	
				copyFile(fIn,fnalFile);
				processFileDownloadCompleted(fnalFile);			}
			
			fireStateChangeMessage();  
		}



		/**
		 * On COMPLETE it tries a rename, and if that fails it copies and then deletes the temp
		 * file. In any other status it deletes the temp file, so the partial bytes are gone.
		 */
		public void processFileDownloadCompleted(File dwnfile, File fnalFile){
			
			if (getDownloadStatus() == COMPLETE) {
	    	
		    	//rename file
				boolean ok = dwnfile.renameTo(fnalFile);
				if (!ok){
					
					//try to copy
					Log.i("ASTROPLAYER","processFileDownloadCompleted: failed to rename file, try to copy");
					
		            try {
						copyFile(new FileInputStream(dwnfile),fnalFile);
					} catch (FileNotFoundException e) {
						ExceptionReporter.handleException(e);
					}

		            ok = dwnfile.delete();
					if (!ok){
						Log.i("ASTROPLAYER","processFileDownloadCompleted: can not delete temp file");
					}
				}

				processFileDownloadCompleted(fnalFile);			}
			else{
	    		if(dwnfile.exists()){
	    			dwnfile.delete();
	    		}
			}

			// The notification fires in both branches, so update() removes the entry for any
			// finished status.
			fireStateChangeMessage();

		}

		/**
		 * Asks the media scanner to index the final file. When MainActivity.instance is null,
		 * observers get a second notification here, on top of the caller's.
		 */
		private void processFileDownloadCompleted(File finalFile) {
			Context context = AppConstants.getAppContext();
			if(context != null){
				MediaUtils2.scanFile(finalFile.getPath(), false, context.getApplicationContext());	
				
				
				if(MainActivity.instance==null) 
					fireStateChangeMessage();          
			}
		}

		/**
		 * setChanged is required because notifyObservers does nothing unless the changed flag is
		 * set, and it clears the flag afterwards.
		 */
		public void fireStateChangeMessage(){
			setChanged();  
			notifyObservers();	
		}

		/**
		 * Size of the temp file, suitable as the oldfilesize constructor argument.
		 */
		public static long getCurFileSize(String fileName){
			return IoUtils.getFileSize(fileName + FILE_DOWNLOADING_EXTENSION);
		}
	 
		// Parcelable creator
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

			public Download createFromParcel(Parcel in) {
				return new Download(in);
			}

			public Download[] newArray(int size) {
				return new Download[size];
			}
		};

	}
}
