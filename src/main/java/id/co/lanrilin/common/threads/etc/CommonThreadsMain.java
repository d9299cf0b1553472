package id.co.lanrilin.common.threads.etc;

import id.co.lanrilin.common.etc.VersionChecker;

public class CommonThreadsMain
{
    /**
     *      Hook instance to force compiling other common classes
     */
    public static CommonThreadsMain     cCommonMainHook       = new CommonThreadsMain();

   /**
    * Main() for CommonThreadsMain.  Checks the version of this library.
    */
   public static void main (String []args)
   {
    // Running this class only checks the library version and starts no threads.
    VersionChecker.checkVersion(CommonThreadsMain.class);
   }
}
