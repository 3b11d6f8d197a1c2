/*
 * Extends BaseResponse2 with one ParaInfo value that holds three strings: je, jf and userid.
 */
package app.dto;

public class ParaResponse extends BaseResponse2{
    private ParaInfo para;


    public ParaInfo getPara() {
        return para;
    }


   /**
    * Declared as an inner class, not a static one, so creating an instance needs an enclosing
    * ParaResponse, as in response.new ParaInfo().
    */
   public  class ParaInfo{
       private String je;
       private String jf;
       private String userid;

       public String getJe() {
           return je;
       }

       public String getJf() {
           return jf;
       }

       public String getUserid() {
           return userid;
       }

       public void setJe(String je) {
           this.je = je;
       }

       public void setJf(String jf) {
           this.jf = jf;
       }

       public void setUserid(String userid) {
           this.userid = userid;
       }
   }

}
