// Stand-ins for Google Mobile Ads' internal classes that app/ads/config/AdComponents creates (the ads
// SDK is not served; no ad is ever requested or shown here): each is created and does nothing.
package com.google.android.gms.internal.ads

class zzaun
class zzawa
class zzawp
class zzbbo
class zzbkz
class zzbmk
class zzbnp
class zzbuj
class zzbxt
class zzbyx
class zzcah
class zzcao
class zzcdb
class zzcfi
class zzebj
