/*
 * Declares a static method, getData, whose body is empty.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

public class GetServiceHeadForumData {

    public  static void getData(){
    }

}
