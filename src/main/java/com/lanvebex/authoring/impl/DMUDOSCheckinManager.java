/*
 * Obtains signed object-storage URLs for uploading and downloading files, and sends commit and
 * delete requests to that storage service. The ticket methods only check the path pieces, build a
 * "/webservices/file/..." path and sign it with DOS. The commit and delete methods also look up
 * the "dfsobjectstorage" service URL in the registry, get a CAS proxy ticket from the HTTP
 * session, append it to the signed URL and send the request with java.net.http. Each public method
 * returns a DMUResult and turns any exception into an "error" entry instead of throwing.
 */
package com.lanvebex.authoring.impl;

import com.lanvebex.authoring.itf.DMUIDOSCheckinManager;
import com.lanvebex.authoring.services.DMUAuthoringServices;
import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.RegistryClientException;
import com.matrixone.fcs.dos.DOS;

import jakarta.servlet.http.HttpSession;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.jasig.cas.client.validation.Assertion;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DMUDOSCheckinManager implements DMUIDOSCheckinManager {

    private static final XLogger _xLogger = XLoggerFactory.getXLogger(DMUAuthoringServices.class);	

	DMUUserContext      _userContext=null;

	public DMUDOSCheckinManager(DMUUserContext userCtx)
	{
		_userContext = userCtx;
	}

    /**
     * Builds a PUT request with a string body, copies each header from the map and sets a
     * per-request timeout; getDosCommit calls it with 10 seconds.
     */
    private HttpRequest buildPutRequest(URI uri, Map<String, String> headers, String body, long timeoutSeconds) {

        final HttpRequest.Builder builder = HttpRequest.newBuilder();
        builder.uri(uri);
        builder.method("PUT", HttpRequest.BodyPublishers.ofString(body));
        for(Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.timeout(Duration.ofSeconds(timeoutSeconds));
        return builder.build();
    }
    
    /**
     * Same as buildPutRequest, but with DELETE and no body; deleteFile calls it.
     */
    private HttpRequest buildDeleteRequest(URI uri, Map<String, String> headers, long timeoutSeconds) {

        final HttpRequest.Builder builder = HttpRequest.newBuilder();
        builder.uri(uri);
        builder.DELETE();
        for(Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.timeout(Duration.ofSeconds(timeoutSeconds));
        return builder.build();
    }

    /**
     * Reads the CAS assertion stored in the session under "_const_cas_assertion_" and asks its
     * principal for a proxy ticket bound to serviceURL. If the attribute is absent, the cast
     * yields null and the next line throws, and the calling method's catch records that under
     * "error".
     */
    private String getProxyTicketFor(String serviceURL, HttpSession session) {
        Assertion assertion = (Assertion) session.getAttribute("_const_cas_assertion_");
        return assertion.getPrincipal().getProxyTicketFor(serviceURL);
    }    
    
    /**
     * Joins the map into a query string: keys and values are URL-encoded as UTF-8 and separated by
     * "&", with none after the last pair, and TreeMap iteration keeps the keys sorted. For example
     * {b="1", a="x y"} gives "a=x+y&b=1", and an empty map gives "".
     */
    private String buildQueryParamsString(TreeMap<String, String> streamFields) throws UnsupportedEncodingException {
        StringBuilder requestBody = new StringBuilder();
        int i=0;
        for (Map.Entry<String, String> entry : streamFields.entrySet()) {
            requestBody.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8.name()));
            requestBody.append("=");
            requestBody.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.name()));
            // i counts the entries already written, so the separator is left off after the final
            // pair.
            if(!(i==streamFields.size()-1))
                requestBody.append("&");
            i++;
        }
                
        return requestBody.toString();
    }
    
    /**
     * Rejects path pieces that could step out of the built file path. Backslashes are treated as
     * slashes, each segment has %2e decoded case-insensitively, and a segment equal to "." or ".."
     * throws. For example "docs/%2E%2e/x" yields the segment ".." and is refused, while "a..b" and
     * empty segments pass. Null passes unchecked.
     */
    private static void checkPathSegments(String value) {
        if (value == null) {
            return;
        }
        for (String segment : value.replace('\\', '/').split("/")) {
            String s = segment.replaceAll("(?i)%2e", ".");
            if (".".equals(s) || "..".equals(s)) {
                throw new IllegalArgumentException("Invalid path: " + value);
            }
        }
    }

    /**
     * Resolves a service base URL: the key argument is passed to setUrl unchanged, then the
     * unauthenticated platform lookup for tenantId and serviceId supplies the URL. Registry
     * failures propagate as RegistryClientException to the caller's catch.
     */
    private String getServiceURL(String registryURLKey, String tenantId, String serviceId) throws RegistryClientException {
        RegistryClient regClient = RegistryClient.getInstance();
        regClient.setUrl(registryURLKey);
        
        return regClient.getServicesByPlatformNoAuth(tenantId, serviceId).getServiceUrl(tenantId, serviceId);
    }
    
    /**
     * Signs a GET for one file's upload-ticket endpoint without any network call. For
     * linkedObjectID "123" and relativePath "docs/a.txt" the path is
     * "/webservices/file/123/docs/a.txt/uploadticket". On success the result holds "path" and
     * "result" (the signed URL); a rejected path or a signing failure leaves only "error".
     */
    @Override
    public DMUResult getDosUploadTicket(String linkedObjectID, String relativePath, String sUserlogInUid) {
    	DMUResult result = new DMUResult();

    	try { 
            // Both pieces are checked before concatenation because they go straight into the
            // signed path.
            checkPathSegments(linkedObjectID);
            checkPathSegments(relativePath);
            final String filePath = "/webservices/file/" + linkedObjectID + "/" + relativePath + "/uploadticket";
            final Map<String, String> headers = new HashMap<String, String>();
            final DOS dos = new DOS();
            // The user login id is the signing identity; body and headers are empty because the
            // GET carries neither.
            URL uploadticketUrl =  dos.sign("GET", filePath, sUserlogInUid, "", headers);  

           	result.append("path", filePath);
           	result.append("result", uploadticketUrl.toString());
        } catch (Exception e) {
            _xLogger.debug("Error in getDosUploadTicket :"+e.getMessage());  
        	result.append("error", e.getMessage());
        }         
    	return result;       
    }   
    
    /**
     * Same flow as getDosUploadTicket, but it signs the "/downloadurl" endpoint.
     */
    @Override
    public DMUResult getDosDownloadUrl(String linkedObjectID, String relativePath, String sUserlogInUid) {
    	DMUResult result = new DMUResult();

    	try { 
            checkPathSegments(linkedObjectID);
            checkPathSegments(relativePath);
            final String filePath = "/webservices/file/" + linkedObjectID + "/" + relativePath + "/downloadurl";
            final Map<String, String> headers = new HashMap<String, String>();
            final DOS dos = new DOS();
            URL downloadTicketUrl =  dos.sign("GET", filePath, sUserlogInUid, "", headers);  
           	result.append("path", filePath);
           	result.append("result", downloadTicketUrl.toString());
        } catch (Exception e) {
            _xLogger.debug("Error in getDosDownloadUrl :"+e.getMessage());              
        	result.append("error", e.getMessage());
        }         
    	return result;       
    }    

    /**
     * Commits an upload by sending its receipt with PUT to the storage service's
     * "/webservices/commit" endpoint. The body is a one-element JSON array such as
     * [{"receipt":"R1"}], and that same string is both signed and sent. A 200 reply puts the body
     * under "response"; any other status puts a message under "Error" with a capital E, while
     * exceptions use "error", so callers must check both keys.
     */
    @Override
    public DMUResult getDosCommit(String platformId, String receipt, HttpSession session) {
    	DMUResult result = new DMUResult();
    	
    	try {
            
            final String relativePath = "/webservices/commit";
            final String sHttpMethod = "PUT";
            final String body = "[{\"receipt\":\"" + receipt + "\"}]";
                    
        // The registry URL only feeds the CAS service string below; the request itself goes to the
        // signed URL.
        String serviceURL  = getServiceURL("REGISTRY_URL", platformId, "dfsobjectstorage");
        StringBuilder tempURI = new StringBuilder(); 
        tempURI.append(serviceURL);
        tempURI.append("/webservices/");        
        // The trailing "?" is part of the CAS service string that the proxy ticket is issued for.
        tempURI.append("commit").append("?");
        
        final Map<String, String> headers = new HashMap<String, String>();
        final DOS dos = new DOS();
        // A fresh empty header map is passed here, so the Accept and Content-Type headers added
        // later are not part of the signature.
        URL uploadticketUrl =  dos.sign(sHttpMethod, relativePath, platformId, body, new HashMap<String, String>());       

        TreeMap<String, String> streamFields = new TreeMap<String, String>();
        StringBuilder strBuilder = new StringBuilder(); 
        strBuilder.append(uploadticketUrl.toString());
        // With the empty map above this yields "", so nothing extra is appended below.
        String strStreamFields = buildQueryParamsString(streamFields);
        
        String ticket = getProxyTicketFor(tempURI.toString(), session);
        // The ticket is joined with "&", so it extends the query string of the signed URL.
        strBuilder.append("&ticket=").append(ticket);
        if(!("".equals(strStreamFields)))
            strBuilder.append("&").append(strStreamFields);

        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        final HttpRequest request = this.buildPutRequest(URI.create(strBuilder.toString()), headers, body, 10);

        // A new client with its own CookieManager is built on each call, so no cookies carry over
        // between requests; connect and request timeouts are both 10 seconds.
        final HttpClient httpClient = HttpClient.newBuilder().cookieHandler(new CookieManager()).connectTimeout(Duration.ofSeconds(10)).build();
            
        final HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());    
        int statusCode = response.statusCode();
        // Only exactly 200 counts as success; other 2xx codes take the error branch.
        if(statusCode == 200) {     
            result.append("response", response.body());
           
        } else {
            final String error = "Error getting uploadticket: code = "+statusCode+" message: "+response.body();
            result.append("Error", error);
            _xLogger.debug("Error in getDosUploadTicket :"+error);  
        }
        
        } catch (Exception e) {
            _xLogger.debug("Error in getDosCommit :"+e.getMessage());              
        	result.append("error", e.getMessage());
        }                
    	return result;       
    }
    
    /**
     * Deletes one file with DELETE on "/webservices/file/<linkedObjectID>/<relativePath>". It
     * follows the same registry, signing and proxy-ticket steps as getDosCommit, but with an empty
     * body. For path pieces "123" and "a.txt" the CAS service string is
     * "<serviceURL>/webservices/file/123/a.txt?". Results use the same "response", "Error" and
     * "error" keys.
     */
    @Override
    public DMUResult deleteFile(String linkedObjectID, String relativePath, String platformId, HttpSession session) {
    	DMUResult result = new DMUResult();
    	
    	try {
            
            checkPathSegments(linkedObjectID);
            checkPathSegments(relativePath);
            final String relativePathDos = "/webservices/file/" + linkedObjectID + "/" + relativePath;
            final String sHttpMethod = "DELETE";
            final String body = "";
                    
        String serviceURL  = getServiceURL("REGISTRY_URL", platformId, "dfsobjectstorage");
        StringBuilder tempURI = new StringBuilder(); 
        tempURI.append(serviceURL);        
        // This is the signed path plus "?", used only as the CAS service that the proxy ticket is
        // issued for.
        tempURI.append(relativePathDos).append("?");
        
        final Map<String, String> headers = new HashMap<String, String>();
        final DOS dos = new DOS();
        // The empty body string is signed to match the bodiless DELETE sent below.
        URL uploadticketUrl =  dos.sign(sHttpMethod, relativePathDos, platformId, body, new HashMap<String, String>());       

        TreeMap<String, String> streamFields = new TreeMap<String, String>();
        StringBuilder strBuilder = new StringBuilder(); 
        strBuilder.append(uploadticketUrl.toString());
        String strStreamFields = buildQueryParamsString(streamFields);
        
        String ticket = getProxyTicketFor(tempURI.toString(), session);
        strBuilder.append("&ticket=").append(ticket);
        if(!("".equals(strStreamFields)))
            strBuilder.append("&").append(strStreamFields);

        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        final HttpRequest request = this.buildDeleteRequest(URI.create(strBuilder.toString()), headers, 10);

        final HttpClient httpClient = HttpClient.newBuilder().cookieHandler(new CookieManager()).connectTimeout(Duration.ofSeconds(10)).build();
            
        final HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());    
        int statusCode = response.statusCode();
        if(statusCode == 200) {     
            result.append("response", response.body());
           
        } else {
            final String error = "Error deleteFile: code = "+statusCode+" message: "+response.body();
            result.append("Error", error);
            _xLogger.debug("Error in deleteFile :"+error);  
        }
        
        } catch (Exception e) {
            _xLogger.debug("Error in deleteFile :"+e.getMessage());              
        	result.append("error", e.getMessage());
        }                
    	return result;       
    }
    
    
}
