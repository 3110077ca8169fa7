package yhpc.com.autobotostech.common.utils

import android.content.Context

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath

import yhpc.com.autobotostech.R

/**
 * Draws a driving route on the map: one polyline through the points of the path's steps, a start
 * and an end marker, and, when node icons are visible, a marker at the start of each step.
 * throughPoints is taken for the callers' signature and not drawn.
 */
class DrivingRouteOverlay(
    private val context: Context,
    private val aMap: AMap?,
    private val path: DrivePath,
    private val start: LatLonPoint,
    private val end: LatLonPoint,
    throughPoints: List<LatLonPoint>?
) {
    private var nodeIconVisible = true
    private var polyline: Polyline? = null
    private val markers = ArrayList<Marker>()
    private val points = ArrayList<LatLng>()

    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    fun addToMap() {
        points.clear()
        points.add(toLatLng(start))
        for (step in path.steps) {
            val stepPoints = step.polyline.map { toLatLng(it) }
            if (nodeIconVisible && stepPoints.isNotEmpty()) {
                markers.add(aMap!!.addMarker(MarkerOptions().position(stepPoints[0]).title(step.instruction)))
            }
            points.addAll(stepPoints)
        }
        points.add(toLatLng(end))
        polyline = aMap!!.addPolyline(
            PolylineOptions().addAll(points).width(18f)
                .color(context.resources.getColor(R.color.colorPrimary))
        )
        markers.add(aMap.addMarker(MarkerOptions().position(toLatLng(start))
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))))
        markers.add(aMap.addMarker(MarkerOptions().position(toLatLng(end))
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))))
    }

    fun removeFromMap() {
        polyline?.remove()
        polyline = null
        markers.forEach { it.remove() }
        markers.clear()
    }

    /**
     * Moves the camera so the whole route fits, with a 50 px margin.
     */
    fun zoomToSpan() {
        val builder = LatLngBounds.Builder()
        points.forEach { builder.include(it) }
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
    }

    private fun toLatLng(p: LatLonPoint) = LatLng(p.latitude, p.longitude)
}
