/*
 * Sends ad tracking events to a web service, with one enum constant per event kind: impression,
 * click, video start and video completed. Each constant builds a JSON body with the secret token,
 * the tracking code and the ad source. It picks an endpoint from the ad source, posts the body
 * through MLWebServiceHelper, and maps the success or error reply to a boolean on the caller's
 * MLEventTrackCallback. The reply text is ignored, and each call is independent, with no shared
 * state between events.
 */
package com.telvifen.enums;

import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.MLWebServiceCallback;
import com.telvifen.network.MLWSConstant;
import com.telvifen.network.MLWebServiceHelper;
import com.telvifen.utils.MLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers pick the event kind by constant and invoke telvifenAdTrackingMethod on it; the constants
 * differ only in body fields, endpoint choice and which callback method they report through.
 */
public enum MLAdEventTrack {
	
    // Viewed a Ad
    EventTypeImpression 
    {
        @Override
        public void telvifenAdTrackingMethod(String adSource, String trackingCode, String localPlacementID, final MLEventTrackCallback callback) 
        {
        	MLUtils.log("EventTypeImpression", true, MLLogger.Error);

            // CPM Event Track
        	JSONObject paramsObj = new JSONObject();
        	// A null tracking code skips the whole request, so nothing is posted and the callback
        	// is never invoked; callers waiting on the callback get no answer in that case.
        	if(trackingCode != null)
        	{
	        	try 
	        	{
					paramsObj.put("secret_token", MLWSConstant.getSecretToken());
					paramsObj.put("tracking_code", trackingCode);
					paramsObj.put("portal", adSource);
				} 
	        	catch (JSONException e) 
				{
					// A JSONException is only printed; the post still goes ahead with whatever
					// fields were added before the failure.
					e.printStackTrace();
				}
	            
			   String cpmTrackURL = "";
			   // adSource must be non-null here or equals throws. For example, "MFT" routes to
			   // PLATFORM_CPM_EVENT_TRACK, "CLM" to PORTAL_CPM_EVENT_TRACK, and any other source,
			   // such as "XYZ", to CPM_IMPRESSION_EVENT_TRACK.
			   if (adSource.equals("MFT"))
			   {
				   cpmTrackURL = MLWSConstant.PLATFORM_CPM_EVENT_TRACK;
			   }
			   // Portal ad networks
			   else if(adSource.equals("A4G") ||
					   adSource.equals("CLM") ||
					   adSource.equals("CKY"))
			   {
				   cpmTrackURL = MLWSConstant.PORTAL_CPM_EVENT_TRACK;
			   }   
			   else
			   {
				   cpmTrackURL = MLWSConstant.CPM_IMPRESSION_EVENT_TRACK; 
			   }
    
			   MLUtils.log("track event URL = " +cpmTrackURL, true, MLLogger.Error);

			   
    
			   // The post completes asynchronously through the anonymous callback, which turns
			   // onSuccess into true and onError into false for onEventImpressionTrack.
			   MLWebServiceHelper.post(cpmTrackURL, paramsObj, new MLWebServiceCallback() 
			      {
				        @Override
				        public void onSuccess(String response)
				        {
				            callback.onEventImpressionTrack(true);
				        }
				        
				        @Override
				        public void onError(String error)
				        {
				            callback.onEventImpressionTrack(false);
				        }
			      });
    
			     }
        	}
     },
    
    // Clicked a Ad
    EventTypeClicked 
     {
        @Override
        public void telvifenAdTrackingMethod(String adSource, String trackingCode, String localPlacementID, final MLEventTrackCallback callback) 
        {
    	   MLUtils.log("EventTypeInstallClicked", true, MLLogger.Error);

     	   JSONObject paramsObj = new JSONObject();
     	   if(trackingCode != null)
     	   {
     		   try 
     		   {
     			   paramsObj.put("secret_token", MLWSConstant.getSecretToken());
     			   paramsObj.put("tracking_code", trackingCode);
     			   paramsObj.put("portal", adSource);
     		   } 
     		   catch (JSONException e) 
     		   {
     			   e.printStackTrace();
     		   }
     		   String cpmTrackURL = "";
     		   // Same three-way routing as impressions, but "MFT" uses the CPC endpoint, portal
     		   // sources share PORTAL_CPM_EVENT_TRACK with impressions, and the fallback is
     		   // CPM_CLICK_EVENT_TRACK.
     		   if (adSource.equals("MFT"))
     		   {
     			   cpmTrackURL = MLWSConstant.PLATFORM_CPC_EVENT_TRACK;
     		   }
     		   // Portal ad networks
     		   else if(adSource.equals("A4G") ||
     				   adSource.equals("CLM") ||
     				   adSource.equals("CKY"))
     		   {
     			   cpmTrackURL = MLWSConstant.PORTAL_CPM_EVENT_TRACK;
     		   }   
     		   else
     		   {
     			   cpmTrackURL = MLWSConstant.CPM_CLICK_EVENT_TRACK; 
     		   } 

			   MLUtils.log("track event URL = " +cpmTrackURL, true, MLLogger.Error);

			   
     		   // The outcome is reported through onEventClickTrack, so click results stay separate
     		   // from impression results for the caller.
     		   MLWebServiceHelper.post(cpmTrackURL, paramsObj, new MLWebServiceCallback() 
     		   {
     			   @Override
     			   public void onSuccess(String response) 
     			   {
     			       callback.onEventClickTrack(true);
     			   }
     			   @Override
     			   public void onError(String error) 
     			   {
     			       callback.onEventClickTrack(false);
     			   }
     		   });
     	   }
        }
     },
    
    EventTypeVideoStart 
     {
         @Override
         public void telvifenAdTrackingMethod(String adSource, String trackingCode, String localPlacementID, MLEventTrackCallback callback) 
         {
        	 MLUtils.log("EventTypeVideoStart", true, MLLogger.Error);

     		JSONObject paramsObj = new JSONObject();
        	// Unlike impression and click, the video events can also send a placement id, and
        	// localPlacementID must be non-null, since its equals check is not covered by the
        	// JSONException handler.
        	if(trackingCode != null)
        	{
			   	try 
			   	{
					paramsObj.put("secret_token", MLWSConstant.getSecretToken());
					paramsObj.put("tracking_code", trackingCode);
					// The default placement id is not sent
					if(!localPlacementID.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"))
					{
						paramsObj.put("placement_id", localPlacementID);
					}
					paramsObj.put("portal", adSource);
				} 
			   	catch (JSONException e) 
			   	{
					e.printStackTrace();
				}
			   	
			   	String videoStartedCallTrackURL = null;
			   	// An endpoint is assigned only when adSource is "MFT"; for every other source the
			   	// variable keeps its initial null when posted.
			   	if (adSource.equals("MFT"))
			   	{
			   		videoStartedCallTrackURL = MLWSConstant.PLATFORM_VIDEOS_EVENT_TRACK;
			   	}
			   	  	
		   	   	MLUtils.log("track event URL = " +videoStartedCallTrackURL, true, MLLogger.Error);

				 
				// The outcome is reported through onEventImpressionTrack, the same callback method
				// the impression event uses.
				MLWebServiceHelper.post(videoStartedCallTrackURL, paramsObj, new MLWebServiceCallback() 
				{
					@Override
					public void onSuccess(String response) 
					{
					    callback.onEventImpressionTrack(true);
					}
					@Override
					public void onError(String error) 
					{
					    callback.onEventImpressionTrack(false);
					}
				});
        	}
         }
      },
    
    
    EventTypeVideoCompleted 
    {
        @Override
        public void telvifenAdTrackingMethod(String adSource, String trackingCode, String localPlacementID, final MLEventTrackCallback callback) 
        {
     	   MLUtils.log("EventTypeVideoViewed", true, MLLogger.Error);

    		JSONObject paramsObj = new JSONObject();
     	   if(trackingCode != null)
     	   {
     		   try 
     		   {
     			   paramsObj.put("secret_token", MLWSConstant.getSecretToken());
     			   paramsObj.put("tracking_code", trackingCode);
     			   paramsObj.put("portal", adSource);
     			   // The default placement id is not sent
     			   if(!localPlacementID.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"))
     			   {
     				   paramsObj.put("placement_id", localPlacementID);
     			   }
     			   // Only the completed-video event adds the unique user id to the body, after the
     			   // optional placement id.
     			   paramsObj.put("user_id", MLWSConstant.getUniqueUserId());
     		   } 
     		   catch (JSONException e) 
     		   {
     			   e.printStackTrace();
     		   }
     			 
     		   // As with video start, the endpoint is set only for the "MFT" source.
     		   String videoCompletedCallTrackURL = null;
     		   if (adSource.equals("MFT"))
     		   {
     			   videoCompletedCallTrackURL = MLWSConstant.PLATFORM_VIDEOC_EVENT_TRACK;
     		   }
     		   
     		   MLUtils.log("track event URL = " +videoCompletedCallTrackURL, true, MLLogger.Error);
     		   
     		   // The outcome is reported through onEventVideoViewTrack: true on success, false on
     		   // error.
     		   MLWebServiceHelper.post(videoCompletedCallTrackURL, paramsObj, new MLWebServiceCallback() 
     		   {
     			   @Override
     			   public void onSuccess(String response)
     			   {
     			       callback.onEventVideoViewTrack(true);
     			   }
     			   @Override
     			   public void onError(String error) 
     			   {
     			       callback.onEventVideoViewTrack(false);
     			   }
     		   });
     	   }
        }
     };
    
   /**
    * Each constant overrides this method, and the arguments are used by position, so the first is
    * treated as the ad source and the second as the tracking code, whatever the names here say.
    */
   public abstract void telvifenAdTrackingMethod(String networkId, String offerId, String localPlacementID, MLEventTrackCallback callback);
}
