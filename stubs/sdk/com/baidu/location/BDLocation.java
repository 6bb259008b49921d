// Stand-in for the Baidu Location SDK class com.baidu.location.BDLocation: a located position (a type only in the present code).
package com.baidu.location;

public class BDLocation {
}
