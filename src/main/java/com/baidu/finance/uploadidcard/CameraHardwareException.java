/*
 * Checked exception that pairs a camera failure's cause with the RectPhoto activity it occurred
 * in.
 */
package com.baidu.finance.uploadidcard;

public class CameraHardwareException extends Exception
{
   final RectPhoto photo;
   
   public CameraHardwareException(RectPhoto photo, Throwable throwable)
   {
      super( throwable );
      this.photo = photo;
   }

}
