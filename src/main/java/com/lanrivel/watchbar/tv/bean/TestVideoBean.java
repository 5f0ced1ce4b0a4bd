/*
 * Response bean for the test video, nested three levels deep. The TextBean wrapper holds
 * TestVideoData, which holds one TestVideo carrying four playback URLs: three for flat playback
 * and one VR source. Reaching a URL goes through getData().getVideoTest() and then the getter for
 * that URL, and any step can be null if the response left it out.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;

/**
 * 播放测试视频：data.videoTest
 */
public class TestVideoBean extends TextBean {
    private TestVideoData data;

    public TestVideoData getData() {
        return data;
    }

    public void setData(TestVideoData data) {
        this.data = data;
    }

    public static class TestVideoData implements Serializable {
        private TestVideo videoTest;

        public TestVideo getVideoTest() {
            return videoTest;
        }

        public void setVideoTest(TestVideo videoTest) {
            this.videoTest = videoTest;
        }

        public static class TestVideo implements Serializable {
            /**
             * The plane URLs are the flat-video variants at source, HQ and HD quality. A caller
             * picks one of them by the quality it wants.
             */
            private String planeSourceUrl;
            private String planeHqUrl;
            private String planeHdUrl;
            /**
             * VR source kept apart from the flat variants, so a VR player reads only this field.
             */
            private String vrSourceUrl;

            public String getPlaneSourceUrl() {
                return planeSourceUrl;
            }

            public void setPlaneSourceUrl(String planeSourceUrl) {
                this.planeSourceUrl = planeSourceUrl;
            }

            public String getPlaneHqUrl() {
                return planeHqUrl;
            }

            public void setPlaneHqUrl(String planeHqUrl) {
                this.planeHqUrl = planeHqUrl;
            }

            public String getPlaneHdUrl() {
                return planeHdUrl;
            }

            public void setPlaneHdUrl(String planeHdUrl) {
                this.planeHdUrl = planeHdUrl;
            }

            public String getVrSourceUrl() {
                return vrSourceUrl;
            }

            public void setVrSourceUrl(String vrSourceUrl) {
                this.vrSourceUrl = vrSourceUrl;
            }
        }
    }
}
