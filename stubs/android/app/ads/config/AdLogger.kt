// Stand-in for Google Mobile Ads' logger that AdComponents creates under this name (the ads SDK is not
// served; nothing is logged or sent here): it is created and does nothing.
package app.ads.config

class AdLogger
