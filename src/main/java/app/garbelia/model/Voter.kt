/*
 * Holds one immutable voter record of string and integer fields, with no logic beyond the members
 * a Kotlin data class generates.
 */
package app.garbelia.model

/**
 * Equality spans every property, so two records sharing id but differing in any other field are
 * unequal.
 */
data class Voter(
    val id: Int,
    val id_kabkot: String,
    val id_kecamatan: String,
    val id_deskel: String,
    val nokk: String,
    val nik: String,
    val nama: String,
    val tempatlahir: String,
    val tanggallahir: String,
    val status: String,
    val jenkel: String,
    val alamat: String,
    val rt: String,
    val rw: String,
    val disabilitas: String,
    val keterangan: String,
    val tps: String,
    val isverified: Int,
    val isnewdata: Int,
    val tgl_verifikasi: String,
    val foto_ktp: String,
    val foto_kk: String,
    val s_garbelia: Int,
    val isreverified: Int
)
