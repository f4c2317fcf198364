/*
 * Mirrors a translation answer as a list of results, each holding a source text, its translation
 * and a speech URL for each of the two. The underscored field names match the JSON keys, because
 * Gson maps keys by field name.
 */
package com.dalbetra.baselib.entity;

import java.util.List;

/**
 * A translation answer; src_tts and dst_tts are speech URLs, null when there is none.
 */
public class Translate {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String src;
        private String dst;
        private String src_tts;
        private String dst_tts;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }

        public String getSrc_tts() {
            return src_tts;
        }

        public String getDst_tts() {
            return dst_tts;
        }
    }
}
