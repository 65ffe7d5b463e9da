package com.ixtevel.t19c.projection.androidauto.proxy;

parcelable AAWDeviceInfo;
