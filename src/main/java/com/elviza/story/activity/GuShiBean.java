/*
 * Data holder for a nested record: a top-level item with descriptive fields and one ListBean. That
 * holds paging fields and a list of DataBean entries, and each entry holds a list of PlistBean
 * entries with a url. Classes only store and return values through plain getters and setters, with
 * no validation or copying. Getters hand back the same object or list reference that was set, so
 * changes made through a returned list are visible to every holder of this bean.
 */
package com.elviza.story.activity;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs.
 */
public class GuShiBean  {

    /**
     * Numeric fields are boxed Integer, so an unset value stays null rather than 0; unboxing one
     * that was never set throws NullPointerException.
     */
    private Integer id;
    private String name;
    private Integer method;
    private String tvYear;
    private String score;
    private String area;
    private String desc;
    private String cattype;
    private Integer tracks;
    private Integer playcnt;
    private Integer isend;
    private String pic_v;
    private String pic;
    private String cdnhost;
    /**
     * Single nested object, not a list; null until setList is called.
     */
    private ListBean list;

    @Override
    public String toString() {
        // String fields are quoted and numeric ones are not. The list is printed through
        // ListBean's toString, which is not overridden, so it shows the default
        // class-name-and-hash form rather than its contents; a null field prints as "null".
        return "GuShiBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", method=" + method +
                ", tvYear='" + tvYear + '\'' +
                ", score='" + score + '\'' +
                ", area='" + area + '\'' +
                ", desc='" + desc + '\'' +
                ", cattype='" + cattype + '\'' +
                ", tracks=" + tracks +
                ", playcnt=" + playcnt +
                ", isend=" + isend +
                ", pic_v='" + pic_v + '\'' +
                ", pic='" + pic + '\'' +
                ", cdnhost='" + cdnhost + '\'' +
                ", list=" + list +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public String getTvYear() {
        return tvYear;
    }

    public void setTvYear(String tvYear) {
        this.tvYear = tvYear;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCattype() {
        return cattype;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public Integer getTracks() {
        return tracks;
    }

    public void setTracks(Integer tracks) {
        this.tracks = tracks;
    }

    public Integer getPlaycnt() {
        return playcnt;
    }

    public void setPlaycnt(Integer playcnt) {
        this.playcnt = playcnt;
    }

    public Integer getIsend() {
        return isend;
    }

    public void setIsend(Integer isend) {
        this.isend = isend;
    }

    public String getPic_v() {
        return pic_v;
    }

    public void setPic_v(String pic_v) {
        this.pic_v = pic_v;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCdnhost() {
        return cdnhost;
    }

    public void setCdnhost(String cdnhost) {
        this.cdnhost = cdnhost;
    }

    /**
     * Returns the stored ListBean itself, or null if none was set.
     */
    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Static nested class, so instances can be created without a GuShiBean and hold no reference
     * to one.
     */
    public static class ListBean {

        private String listtype;
        private Integer curpage;
        private Integer hasmore;
        /**
         * Holds the entries of this ListBean; null until setData is called, which is distinct from
         * an empty list.
         */
        private List<DataBean> data;

        public String getListtype() {
            return listtype;
        }

        public void setListtype(String listtype) {
            this.listtype = listtype;
        }

        public Integer getCurpage() {
            return curpage;
        }

        public void setCurpage(Integer curpage) {
            this.curpage = curpage;
        }

        public Integer getHasmore() {
            return hasmore;
        }

        public void setHasmore(Integer hasmore) {
            this.hasmore = hasmore;
        }

        /**
         * Returns the stored list reference directly; adding or removing through it changes this
         * bean.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * Stores the caller's list as given, with no copy, so later changes to that list show up
         * here.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One entry of ListBean.data, carrying its own id, name, pic, playcnt, audio and related
         * fields plus a list of PlistBean entries.
         */
        public static class DataBean {

            private Integer id;
            private Integer method;
            private String artist;
            private String name;
            private String pic;
            private Integer playcnt;
            private Integer aid;
            private String audio;
            private Integer acolid;
            private String restype;
            /**
             * Null until setPlist is called; it is not initialized to an empty list.
             */
            private List<PlistBean> plist;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getRestype() {
                return restype;
            }

            public void setRestype(String restype) {
                this.restype = restype;
            }

            public Integer getMethod() {
                return method;
            }

            public void setMethod(Integer method) {
                this.method = method;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Like getData, this returns the live list reference, not a copy.
             */
            public List<PlistBean> getPlist() {
                return plist;
            }

            public void setPlist(List<PlistBean> plist) {
                this.plist = plist;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public Integer getPlaycnt() {
                return playcnt;
            }

            public void setPlaycnt(Integer playcnt) {
                this.playcnt = playcnt;
            }

            public Integer getAid() {
                return aid;
            }

            public void setAid(Integer aid) {
                this.aid = aid;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public Integer getAcolid() {
                return acolid;
            }

            public void setAcolid(Integer acolid) {
                this.acolid = acolid;
            }

            /**
             * Innermost level: each instance pairs two Integer values, vq and vc, with a url
             * string.
             */
            public static class PlistBean {

                /**
                 * Field order here differs from the accessor order below, which has no effect on
                 * behaviour.
                 */
                private Integer vq;
                private Integer vc;
                private String url;

                public Integer getVc() {
                    return vc;
                }

                public void setVc(Integer vc) {
                    this.vc = vc;
                }

                public Integer getVq() {
                    return vq;
                }

                public void setVq(Integer vq) {
                    this.vq = vq;
                }

                /**
                 * Returns the stored url unchanged; nothing here checks its format or presence.
                 */
                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
