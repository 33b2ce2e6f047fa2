/*
 * Checked exception describing a failed network request by code, message, request URL and, when
 * one arrived, its Response; constructors fill at most the response or the cause, and the other
 * details are set afterwards.
 */
package com.meizu.cloud.pushsdk.net.error;

import com.meizu.cloud.pushsdk.net.http.Response;

public class ResponseException extends Exception {
   /**
    * Stays 0 unless setErrorCode is called.
    */
   private int errorCode = 0;
   private String errorMessage;
   private String requestUrl;
   private Response response;

   public ResponseException() {
   }

   public ResponseException(Response response) {
      this.response = response;
   }

   public ResponseException(Throwable cause) {
      super(cause);
   }

   public int getErrorCode() {
      return this.errorCode;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public Response getResponse() {
      return this.response;
   }

   public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
   }

   public void setRequestUrl(String requestUrl) {
      this.requestUrl = requestUrl;
   }
}
